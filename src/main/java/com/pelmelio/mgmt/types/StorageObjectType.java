package com.pelmelio.mgmt.types;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * This class implements a null-safe TypesafeEnum to represent storage object types.
 *
 */
public class StorageObjectType implements Serializable {
	/** The name. */
	private final transient String name;

	/** The DASD volume storage object type. */
	public static StorageObjectType DASD_VOL = new StorageObjectType("storage_object_dasd-vol");

	/** The DASD data set storage object type. */
	public static StorageObjectType DASD_DS = new StorageObjectType("storage_object_dasd-vs");

	/** The tape volume storage object type. */
	public static StorageObjectType TAPE_VOL = new StorageObjectType("storage_object_tape-vol");

	/** The tape data set storage object type. */
	public static StorageObjectType TAPE_DS = new StorageObjectType("storage_object_tape-ds");

	/**
	 * The volume pool storage object type.
	 */
	public static StorageObjectType VOL_POOL = new StorageObjectType("storage_object_vol-pool");

	/** The data set pool storage object type. */
	public static StorageObjectType DS_POOL = new StorageObjectType("storage_object_ds-pool");

	/**
	 * The backup storage object type.
	 */
	public static StorageObjectType BACKUP = new StorageObjectType("storage_object_backup");

	/**
	 * The migration storage object type.
	 */
	public static StorageObjectType MIGRATION = new StorageObjectType("storage_object_migration");

	/**
	 * The HSM file system representation storage object type.
	 */
	public static StorageObjectType HSM_FSR = new StorageObjectType("storage_object_hsm-fsr");

	/** The directory storage object type. */
	public static StorageObjectType DIRECTORY = new StorageObjectType("storage_object_directory");
	
	/** The file storage object type. */
	public static StorageObjectType FILE = new StorageObjectType("storage_object_type_file");
	
	/**
	 * SYSTEM, VOLUME and DRIVE must stay in VALUES at the same positions as their declaration
	 * order, or readResolve returns the wrong constant.
	 */
	public static StorageObjectType SYSTEM = new StorageObjectType("storage_object_type_system");
	
	public static StorageObjectType VOLUME = new StorageObjectType("storage_object_type_volume");
	
	public static StorageObjectType DRIVE = new StorageObjectType("storage_object_type_drive");
	
	/** The VALUES is the array of all storage object type instances, indexed by ordinal. */
	private static final StorageObjectType[] VALUES = { DASD_VOL, DASD_DS, TAPE_VOL, TAPE_DS,
			VOL_POOL, DS_POOL, BACKUP, MIGRATION, HSM_FSR, DIRECTORY, FILE, SYSTEM, VOLUME, DRIVE};

	/** An ordinal number of the next storage object instance. */
	private static int nextOrdinal = 0;

	/** An ordinal number of the storage object instance. */
	private final int ordinal = nextOrdinal++;

	/**
	 * Resolve the storage object.
	 * 
	 * @return the storage object type.
	 * @throws ObjectStreamException
	 *             the object stream exception
	 */
	Object readResolve() throws ObjectStreamException {
		// The ordinal comes from declaration order (DASD_VOL is 0, DRIVE is 13), so it indexes
		// VALUES only while the array lists constants in that same order.
		return VALUES[ordinal];
	}

	/**
	 * Instantiates a new storage object using the specified name.
	 * 
	 * @param name
	 *            A storage object name
	 */
	protected StorageObjectType(final String name) {
		// As in OSType, the transient name is restored only through readResolve, never by the
		// stream itself.
		this.name = name;
	}

	/**
	 * Returns the fully-qualified name of the storage object instance.
	 * 
	 * @return the fully-qualified name of the storage object instance
	 */
	public String toString() {
		return name;
	}

	/**
	 * Checks the equality of two storage object instances.
	 * 
	 * @param obj
	 *            the object
	 * @return True if two storage object instances are reference-equal (==);otherwise, false.
	 */
	public final boolean equals(final Object obj) {
		return super.equals(obj);
	}

	/**
	 * Produces the hash code for an storage object instance.
	 * 
	 * @return the hash code for an storage object instance
	 */
	public final int hashCode() {
		// Identity hashing matches identity equality; both rely on exactly one instance per
		// constant.
		return super.hashCode();
	}

	/**
	 * Converts the storage object value into an storage object instance.
	 * 
	 * @param value
	 *            the value
	 * @return An storage object instance, or null when the specified storage object is unknown.
	 * @throws IllegalArgumentException
	 *             When the specified value is null
	 */
	public static StorageObjectType fromString(final String value)
			throws IllegalArgumentException {
		if (null == value) {
			throw new IllegalArgumentException();
		}

		// A null value is rejected above, but an unknown name only yields null, so callers must
		// check the result.
		for (int i = 0; i < VALUES.length; i++) {
			if (value.equals(VALUES[i].toString())) {
				return VALUES[i];
			}
		}

		return null;
	} /* end public static StorageObjectType fromString (final String) */

} /* end public class StorageObjectType */
