package com.pelmelio.service;

import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.util.Vector;

/**
 * Table, column and filter definitions loaded from the modules' metadata files.
 */
public interface IMetadataService extends IService
{
	/**
	 * url is the collection file inside the jar at resourcePath; each file it lists is loaded from
	 * that jar.
	 */
	public void loadMetadataFileCollection(String url, String resourcePath);

	public DataTable getTable(String tableName);

	public FilterFieldCollection getFilterFields(String filterName);

	public Vector getItemValue(String id);

	public Vector getComparisonFields(String id);
}
