package com.pelmelio.ui.graph.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The trend line of the forecast is the least-squares line through the rows' points: intercept
 * first, then slope.
 */
public class LeastSquareTest
{
	@Test
	public void trendOfKnownPoints()
	{
		double[] line = LeastSquare.getLeastSquareYInterceptAndSlope(new double[][] { { 0, 1 }, { 1, 3 }, { 2, 2 }, { 3, 5 } });
		// Mean x is 1.5 and mean y 2.75, so slope = 5.5 / 5 = 1.1 and intercept = 2.75 - 1.5 * 1.1
		// = 1.1.
		assertEquals(1.1, line[0], 1e-9);
		assertEquals(1.1, line[1], 1e-9);

		// These points lie exactly on y = 2x, so the fit must give intercept 0 and slope 2.
		line = LeastSquare.getLeastSquareYInterceptAndSlope(new double[][] { { 1, 2 }, { 2, 4 }, { 3, 6 }, { 4, 8 } });
		assertEquals(0, line[0], 1e-9);
		assertEquals(2, line[1], 1e-9);
	}
}
