package com.pelmelio.util;

import java.io.Serializable;

/**
 * Base of the module classes that describe the system the user selected;
 * each module driver keeps one and fills it from its server.
 */
public class SelectedSystemInfo implements Serializable
{
}
