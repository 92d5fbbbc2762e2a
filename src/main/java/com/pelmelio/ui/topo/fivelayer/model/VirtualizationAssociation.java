package com.pelmelio.ui.topo.fivelayer.model;

import com.pelmelio.ui.ResourceManager;

/**
 *
 * VirtualizationAssociation class that implements a tree association, representing a 
 * relationship between a VirtualizationEntity parent with a subordinate VirtualizationEntity 
 * child in the storage hierarchy.
 */ 
public abstract class VirtualizationAssociation 
									implements Comparable  {

protected static final String ATTR_NAME_NAME =
   ResourceManager.getString("Topology.ATTR.NAME");

public static final String THE_WORD_ANTECEDENT = "antecedent";
public static final String THE_WORD_DEPENDENT = "dependent";

// format: "<classname>.<name attribute>=<value>"
private String antecedent = "uninitialized";
private String dependent = "uninitialized";

/**
 * Obtain the classname portion of this object's associator keyed value.
 * @return String that represents the base <classname> part of the
 * associator's key of the form "<classname>.<attribute>=<value>" 
 * i.e. "StorageNetworkLink".
 */
public String getClassBasename() {
	// Strips the package prefix plus its dot. For a class x.y.Foo, the package length 3 plus 1
	// gives offset 4, which yields "Foo".
	String fullClassName = getClass().getName();
	String packageName = getClass().getPackage().getName();

	// add 1 to width because we skip the "." separating package from classname
	int classBasenameLen = packageName.length() + 1;

	return fullClassName.substring(
			classBasenameLen, fullClassName.length());
}

/**
 * Create the key attribute of this object.
 * @return String that represents the "<classname>.<attribute>=<value>" string
 * for this object's key.
 * @see #getClassBasename().
 */
public String getKey() {
	// Example key:
	// "StorageVolumePlexAssoc.antecedent=StorageVolume.<name>=a,dependent=Plex.<name>=b". Ordering
	// and equality in compareTo depend on this exact layout.
	StringBuffer buf = new StringBuffer(getClassBasename());
	buf.append(".");
	buf.append(THE_WORD_ANTECEDENT);
	buf.append("=");
	buf.append(getAntecedent());

	buf.append(",");

	// add to the end of the buffer the dependent half of the associator key:
	buf.append(THE_WORD_DEPENDENT);
	buf.append("=");
	buf.append(getDependent());

	return buf.toString();
}

public String getAntecedent() {
	return antecedent;
}

protected void setAntecedent(String antecedentClass, String antecedentName) {

	// Because ATTR_NAME_NAME comes from a resource bundle, keys built under different locales
	// differ and will not compare equal.
	StringBuffer buf = new StringBuffer();
	buf.append(antecedentClass);
	buf.append(".");
	buf.append(ATTR_NAME_NAME);
	buf.append("=");
	buf.append(antecedentName);

	antecedent = buf.toString();
}

public abstract void setAntecedent(String antecedentName);

public String getDependent() {
	return dependent;
}

protected void setDependent(String dependentClass, String dependentName) {

	StringBuffer buf = new StringBuffer();
	buf.append(dependentClass);
	buf.append(".");
	buf.append(ATTR_NAME_NAME);
	buf.append("=");
	buf.append(dependentName);

	dependent = buf.toString();
}

public abstract void setDependent(String dependentName);

/**
 * Compares this association with another one by their keys.
 *
 * @param obj (VirtualizationAssocation) object compared to this one.
 * @return int representing the comparison of the keys.
 */
public int compareTo(Object obj) {
	int result = 0;

	if (obj == this) {

		result = 0;

	} else {

		if (null == obj) {
			String msg = "illegal to compare VirtualizationAssociation to null";
			throw new ClassCastException(msg);
		} 

		if (!(obj instanceof VirtualizationAssociation)) {
			String msg = "illegal to compare VirtualizationAssociation to " +
				obj.getClass().getName();
			throw new ClassCastException(msg);
		} 

		VirtualizationAssociation util = (VirtualizationAssociation)obj;

		// The key is built freshly on each call and so is never null here. This check therefore
		// never throws with the shown getKey.
		if (null != getKey()) {
			result = getKey().compareTo(util.getKey());
		} else {
			throw new IllegalStateException("Found a VirtualizationAssociation with a null key");
		}
	}

	return result;
}
}
