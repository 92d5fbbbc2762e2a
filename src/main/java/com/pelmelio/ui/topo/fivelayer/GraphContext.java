package com.pelmelio.ui.topo.fivelayer;

/**
 * What a topology graph shows: the type of the object it starts from ("3" a system, "5" a
 * volume) and the server's id of that object.
 */
public final class GraphContext
{
	/**
	 * Both values are kept as strings: the type is sent as the "long" obj_type parameter and the
	 * id as obj_id.
	 */
	private final String objectType;
	private final String objectId;

	public GraphContext(String objectType, String objectId)
	{
		this.objectType = objectType;
		this.objectId = objectId;
	}

	public String getObjectType()
	{
		return objectType;
	}

	public String getObjectId()
	{
		return objectId;
	}
}
