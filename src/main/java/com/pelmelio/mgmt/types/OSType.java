package com.pelmelio.mgmt.types;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * This class implements a null-safe TypesafeEnum to represent operating system types.
 *
 */
public class OSType implements Serializable {
	/** The name. */
	private final transient String name;

	/** The Windows operating system type. */
	public static OSType WINDOWS = new OSType("ostype_windows");

	/** The Solaris operating system type. */
	public static OSType SOLARIS = new OSType("ostype_solaris");

	/** The AIX operating system type. */
	public static OSType AIX = new OSType("ostype_aix");

	/** The Linux operating system type. */
	public static OSType LINUX = new OSType("ostype_linux");

	/** The z/OS operating system type. */
	public static OSType ZOS = new OSType("ostype_zos");

	/** The VALUES is the array of all OS Type instances, indexed by ordinal. */
	private static final OSType[] VALUES = { WINDOWS, SOLARIS, AIX, LINUX, ZOS };
	/** An ordinal number of the next OS instance. */
	private static int nextOrdinal = 0;

	/** An ordinal number of the OS instance. */
	private final int ordinal = nextOrdinal++;

	/**
	 * Resolve the object.
	 * 
	 * @return the OS Type object.
	 * @throws ObjectStreamException
	 *             the object stream exception
	 */
	Object readResolve() throws ObjectStreamException {
		// Deserialization maps the stream copy back to the shared constant, so equals by reference
		// keeps working after a round trip.
		return VALUES[ordinal];
	}

	/**
	 * Instantiates a new OS Type using the specified name.
	 * 
	 * @param name
	 *            An OS Type name
	 */
	protected OSType(final String name) {
		// The name is transient, so a deserialized copy has no name until readResolve swaps it for
		// the constant.
		this.name = name;
	}

	/**
	 * Returns the fully-qualified name of the OS Type instance.
	 * 
	 * @return the fully-qualified name of the OS Type instance
	 */
	public String toString() {
		return name;
	}

	/**
	 * Checks the equality of two OS Type instances.
	 * 
	 * @param obj
	 *            The object.
	 * @return True if two OS Type instances are reference-equal (==);otherwise, false.
	 */
	public final boolean equals(final Object obj) {
		// Identity comparison is sufficient only because readResolve keeps one instance per
		// constant.
		return super.equals(obj);
	}

	/**
	 * Produces the hash code for an OS Type instance.
	 * 
	 * @return the hash code for an OS Type instance.
	 */
	public final int hashCode() {
		return super.hashCode();
	}

	/**
	 * Converts the OS type value into an OS Type instance.
	 * 
	 * @param value
	 *            An OS Type value.
	 * @return An OS Type instance, or null when the specified OS Type is unknown.
	 * @throws IllegalArgumentException
	 *             When the specified value is null
	 */
	public static OSType fromString(final String value) throws IllegalArgumentException {
		if (null == value) {
			throw new IllegalArgumentException();
		}

		// Matching is exact and case-sensitive against the names passed to the constructor, such
		// as "ostype_linux"; any other string returns null.
		for (int i = 0; i < VALUES.length; i++) {
			if (value.equals(VALUES[i].toString())) {
				return VALUES[i];
			}
		}

		return null;
	} /* end public static OSType fromString (final String) */

}
