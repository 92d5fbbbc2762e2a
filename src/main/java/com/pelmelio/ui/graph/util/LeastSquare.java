/*
 * Fits a straight line to points given as {x, y} rows and returns the intercept and slope in that
 * order. The fit builds a two-column matrix from the x values, combines it with the input through
 * Matrix operations, and reads the two coefficients from the final result. main runs the fit on
 * four sample points.
 */
package com.pelmelio.ui.graph.util;

public class LeastSquare {
	

	/*************************************************************************
 	*  compute the least squares y-intercept and slope (simple linear regression)
	*  of an array of points in the plane, given as rows of {x, y}
 	*************************************************************************/
    public static double[] getLeastSquareYInterceptAndSlope(double a[][])
    {
        double alpha0, alpha1;

        double[] returnValue = new double[2];
        
        Matrix lhs = new Matrix(a);
        
        // The row count matches the number of points; column 0 is never written below, so it keeps
        // whatever this constructor put there.
        Matrix rhs = new Matrix(lhs.rows, 2, 1);
        // Column col receives x raised to the power col, so starting at 1 fills column 1 with the
        // x values themselves; for the point (3, 6) that entry is 3.
        for (int col=1; col<rhs.columns; col++){
        	for (int row=0; row<rhs.rows; row++){
        		rhs.element[row][col] = Math.pow(lhs.element[row][0],(double) col);
        	}
        }
        Matrix Q = rhs.Q();
        Matrix r = Q;
        Matrix r1 = Matrix.multiply(r.transpose(),rhs);
        Matrix x1 = Matrix.multiply(Q.transpose(),lhs.sub(0,lhs.rows-1,1,1));
        Matrix x1_m = new Matrix(x1.sub(0, r1.columns-1, 0, 0));
        Matrix r1_m = new Matrix(r1.sub(0, r1.columns-1, 0, r1.columns-1));
        Matrix tmpmat = Matrix.divide(x1_m,r1_m);
        // Entry 0 becomes the intercept and entry 1 the slope, which is the order callers read
        // from the returned array.
        alpha0 = tmpmat.element[0][0];
	    alpha1 = tmpmat.element[1][0];

        returnValue[0] = alpha0;
        returnValue[1] = alpha1;
        
        return returnValue;
        
    }

    // test client
   
	public static void main(String[] args) 
	{ 
		// These four points lie exactly on y = 2x, so the printed pair should be close to 0 and 2.
		double[][] testData = new double[4][2];
		testData[0][0] = 1;
		testData[0][1] = 2;
		testData[1][0] = 2;
		testData[1][1] = 4;
		testData[2][0] = 3;
		testData[2][1] = 6;
		testData[3][0] = 4;
		testData[3][1] = 8;
		double[] result = LeastSquare.getLeastSquareYInterceptAndSlope(testData);
		
		System.out.println(result[0]+" "+result[1]);

	} 
   
}
