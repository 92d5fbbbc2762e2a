package com.pelmelio.util.metadata;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Files the elements of a metadata file into the lookup tables that
 * MetadataService hands to MetadataObjectLoader, each keyed by the attribute
 * that MetadataObjectLoader looks it up by. An element whose key is already in
 * the table replaces the earlier one, so later files override earlier ones.
 */
public class MetadataXMLLoader
{
	/**
	 * Table elements, keyed by their name.
	 */
	public static Hashtable loadDataTableDefinition(Hashtable tables, NodeList nl)
	{
		return load(tables, nl, MetadataObjectLoader.A_TABLE_NAME);
	}

	/**
	 * Column elements, keyed "nameSpace.dataBaseName", or "*.dataBaseName" when
	 * the column has no name space, as table columns and filter items refer to
	 * them.
	 */
	public static Hashtable loadDataColumnDefinition(Hashtable columns, NodeList nl)
	{
		for (int i = 0; i < nl.getLength(); i++)
		{
			Element column = (Element) nl.item(i);
			String nameSpace = column.getAttribute("nameSpace");
			// getAttribute gives "" for a missing attribute, so a column with dataBaseName "ID"
			// and no nameSpace is filed as "*.ID".
			if (nameSpace.equals(""))
			{
				nameSpace = "*";
			}
			columns.put(nameSpace + "." + column.getAttribute("dataBaseName"), column);
		}
		return columns;
	}

	/**
	 * Filter elements, keyed by their name, into the table of tables.
	 */
	public static Hashtable loadFilterDefinition(Hashtable tables, NodeList nl)
	{
		// Filters share the map of tables, so a filter and a table with the same key value replace
		// one another.
		return load(tables, nl, MetadataObjectLoader.A_FILTERTAP_NAME);
	}

	/**
	 * ItemValueID elements, keyed by their id.
	 */
	public static Hashtable loadFilterItemDefinition(Hashtable itemValues, NodeList nl)
	{
		return load(itemValues, nl, MetadataObjectLoader.A_ITEM_VALUE_ID);
	}

	/**
	 * ExtensionTable elements, keyed by their name.
	 */
	public static Hashtable loadExtentionTableDefinition(Hashtable extensionTables, NodeList nl)
	{
		// Keyed by the same attribute as table elements.
		return load(extensionTables, nl, MetadataObjectLoader.A_TABLE_NAME);
	}

	/**
	 * Enum elements, keyed by their id, which a table's CalCol refID names.
	 */
	public static Hashtable loadCardStackGroupDefinition(Hashtable groups, NodeList nl)
	{
		return load(groups, nl, MetadataObjectLoader.A_ENUM_ID);
	}

	/**
	 * CardStack elements, keyed by their value, which an EnumGroup's Type value
	 * names, into the table of columns.
	 */
	public static Hashtable loadCardStackColumnDefinition(Hashtable columns, NodeList nl)
	{
		// Shares the map of columns, so a key equal to a column's "nameSpace.dataBaseName" key
		// replaces that column.
		return load(columns, nl, MetadataObjectLoader.A_CARDSTACK_UNIT_TYPE);
	}

	/**
	 * ComparisonFieldID elements, keyed by their id.
	 */
	public static Hashtable loadComparisonFieldDefinition(Hashtable comparisonFields, NodeList nl)
	{
		return load(comparisonFields, nl, MetadataObjectLoader.A_COMPARISON_FIELD_ID);
	}

	/**
	 * TableKeywords elements, keyed by their table name.
	 */
	public static Hashtable loadProActivityKeyWordTables(Hashtable keyWords, NodeList nl)
	{
		return load(keyWords, nl, MetadataObjectLoader.A_PROACTIVITY_TABLENAME);
	}

	/**
	 * Files each element under the value of keyAttribute and hands back the same table it was
	 * given. A DOM element lacking that attribute yields "", so all such elements share one key
	 * and the last one wins. Every node in the list must be an Element, or the cast throws.
	 */
	private static Hashtable load(Hashtable table, NodeList nl, String keyAttribute)
	{
		for (int i = 0; i < nl.getLength(); i++)
		{
			Element element = (Element) nl.item(i);
			table.put(element.getAttribute(keyAttribute), element);
		}
		return table;
	}
}
