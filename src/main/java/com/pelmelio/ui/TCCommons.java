package com.pelmelio.ui;

/**
 * The common UI strings that ResourceManager loads by the base name com.pelmelio.ui.TCCommons.
 * They are the rows of Res, the bundle Konstants reads, so both names give the same text.
 */
public class TCCommons extends Res
{
}
