package com.pelmelio.ui.graph.util;

/**
 * A dense matrix of doubles with the operations a least squares fit needs:
 * product, transpose, sub-matrix, the orthonormal factor Q of a QR
 * decomposition and the solution of a linear system.
 */
public class Matrix {

	/**
	 * Public and mutable. Code that writes element directly must keep rows and columns matching
	 * its shape.
	 */
	public int rows;
	public int columns;
	public double[][] element;

	/**
	 * A copy of the array, one row per entry.
	 */
	public Matrix(double[][] a) {
		rows = a.length;
		// Width is taken from the first row. An empty array throws, and a shorter later row makes
		// arraycopy throw.
		columns = a[0].length;
		element = new double[rows][columns];
		for (int i = 0; i < rows; i++) {
			System.arraycopy(a[i], 0, element[i], 0, columns);
		}
	}

	public Matrix(Matrix m) {
		// Copies m.element, so later changes to either matrix do not affect the other.
		this(m.element);
	}

	/**
	 * A matrix with every element set to value.
	 */
	public Matrix(int rows, int columns, double value) {
		this.rows = rows;
		this.columns = columns;
		element = new double[rows][columns];
		for (int i = 0; i < rows; i++) {
			java.util.Arrays.fill(element[i], value);
		}
	}

	public Matrix transpose() {
		Matrix t = new Matrix(columns, rows, 0);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				t.element[j][i] = element[i][j];
			}
		}
		return t;
	}

	/**
	 * The rows firstRow to lastRow and columns firstColumn to lastColumn,
	 * both ends included.
	 */
	public Matrix sub(int firstRow, int lastRow, int firstColumn, int lastColumn) {
		Matrix s = new Matrix(lastRow - firstRow + 1, lastColumn - firstColumn + 1, 0);
		for (int i = 0; i < s.rows; i++) {
			for (int j = 0; j < s.columns; j++) {
				s.element[i][j] = element[firstRow + i][firstColumn + j];
			}
		}
		return s;
	}

	/**
	 * The factor Q (rows x columns, orthonormal columns) of this matrix's QR
	 * decomposition, by modified Gram-Schmidt; the columns must be
	 * independent.
	 */
	public Matrix Q() {
		// A column that is all zero, or dependent on earlier ones, gives a norm of 0. The division
		// then yields NaN or Infinity rather than an exception.
		Matrix q = new Matrix(element);
		for (int k = 0; k < columns; k++) {
			double norm = 0;
			for (int i = 0; i < rows; i++) {
				norm += q.element[i][k] * q.element[i][k];
			}
			norm = Math.sqrt(norm);
			for (int i = 0; i < rows; i++) {
				q.element[i][k] /= norm;
			}
			// Each later column loses its component along the normalized column k right away, so
			// later columns are orthogonalized against already-corrected vectors.
			for (int j = k + 1; j < columns; j++) {
				double dot = 0;
				for (int i = 0; i < rows; i++) {
					dot += q.element[i][k] * q.element[i][j];
				}
				for (int i = 0; i < rows; i++) {
					q.element[i][j] -= dot * q.element[i][k];
				}
			}
		}
		return q;
	}

	public static Matrix multiply(Matrix a, Matrix b) {
		if (a.columns != b.rows) {
			throw new IllegalArgumentException("Matrix sizes do not match");
		}
		Matrix p = new Matrix(a.rows, b.columns, 0);
		for (int i = 0; i < a.rows; i++) {
			for (int j = 0; j < b.columns; j++) {
				double sum = 0;
				for (int k = 0; k < a.columns; k++) {
					sum += a.element[i][k] * b.element[k][j];
				}
				p.element[i][j] = sum;
			}
		}
		return p;
	}

	/**
	 * The matrix x with a times x equal to b, that is b divided by the square
	 * matrix a on the left, by Gaussian elimination with partial pivoting.
	 */
	public static Matrix divide(Matrix b, Matrix a) {
		int n = a.rows;
		if (a.columns != n || b.rows != n) {
			throw new IllegalArgumentException("Matrix sizes do not match");
		}
		double[][] m = new Matrix(a).element;
		double[][] x = new Matrix(b).element;
		for (int k = 0; k < n; k++) {
			int pivot = k;
			for (int i = k + 1; i < n; i++) {
				if (Math.abs(m[i][k]) > Math.abs(m[pivot][k])) {
					pivot = i;
				}
			}
			// Only an exact zero is rejected; a tiny pivot passes and can give very large results.
			if (m[pivot][k] == 0) {
				throw new ArithmeticException("Matrix is singular");
			}
			// Swapping row references is enough because m and x are copies; a and b are never
			// changed.
			double[] row = m[k]; m[k] = m[pivot]; m[pivot] = row;
			row = x[k]; x[k] = x[pivot]; x[pivot] = row;
			for (int i = k + 1; i < n; i++) {
				double f = m[i][k] / m[k][k];
				// Starts at k because the entries left of column k in these rows are already zero.
				for (int j = k; j < n; j++) {
					m[i][j] -= f * m[k][j];
				}
				for (int j = 0; j < b.columns; j++) {
					x[i][j] -= f * x[k][j];
				}
			}
		}
		// Back substitution on the upper-triangular m, from the last row up.
		for (int k = n - 1; k >= 0; k--) {
			for (int j = 0; j < b.columns; j++) {
				double sum = x[k][j];
				for (int i = k + 1; i < n; i++) {
					sum -= m[k][i] * x[i][j];
				}
				x[k][j] = sum / m[k][k];
			}
		}
		return new Matrix(x);
	}
}
