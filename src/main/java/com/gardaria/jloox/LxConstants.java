package com.gardaria.jloox;

/**
 * Constants shared by the classes of the library.
 */
public interface LxConstants {
}
