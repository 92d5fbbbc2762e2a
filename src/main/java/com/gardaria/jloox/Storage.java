package com.gardaria.jloox;

import java.util.Vector;

/**
 * The ordered list of components managed by a layout, bottom first.
 */
public class Storage extends Vector {
}
