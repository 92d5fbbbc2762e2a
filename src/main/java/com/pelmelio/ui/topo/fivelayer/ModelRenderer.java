package com.pelmelio.ui.topo.fivelayer;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxLink;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.topo.fivelayer.graphics.InvisibleVirtualizationNode;
import com.pelmelio.ui.topo.fivelayer.graphics.LogicalNetworkLink;
import com.pelmelio.ui.topo.fivelayer.graphics.NetworkEdgeNode;
import com.pelmelio.ui.topo.fivelayer.graphics.VirtualizationNode;
import com.pelmelio.ui.topo.fivelayer.model.DriveExtent;
import com.pelmelio.ui.topo.fivelayer.model.ExtentPool;
import com.pelmelio.ui.topo.fivelayer.model.FiveLayerModel;
import com.pelmelio.ui.topo.fivelayer.model.PhysicalDrive;
import com.pelmelio.ui.topo.fivelayer.model.Plex;
import com.pelmelio.ui.topo.fivelayer.model.StorageEntity;
import com.pelmelio.ui.topo.fivelayer.model.StorageVolume;
import com.pelmelio.ui.topo.fivelayer.model.VirtualizationEntity;
import com.pelmelio.ui.topo.images.ImageLoader;
import com.pelmelio.ui.topo.jl_ext.LxRectangleWithImageAndLabel;
import com.pelmelio.ui.topo.jl_ext.LxxRankableComponent;
import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.awt.Image;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

// We have processed a job and now wish to render the resulting data. This class contains logic to render the graph.
public final class ModelRenderer
{
	/**
	 * Maps a class base name to its node icon. A failed load falls back to an empty icon, so a
	 * lookup for one of the five types never gives a null image.
	 */
	private static Map nodeImages;	
	private static Map typeToRankMap;
	
	static
	{
		// Make sure they are never null.
		ImageIcon defaultIcon = new ImageIcon();
		ImageLoader il = ImageLoader.getInstance();

		// Now initialize the map
		nodeImages = new HashMap();
	
		// Get the image resources.
		try
		{
			ImageIcon ii = il.loadImage("volume.gif");
			if (null == ii)
				ii = defaultIcon;
			nodeImages.put("StorageVolume", ii.getImage());
			
			ii = il.loadImage("plex.gif");
			if (null == ii)
				ii = defaultIcon;
			nodeImages.put("Plex", ii.getImage());
			
			ii = il.loadImage("extent_pool.gif");
			if (null == ii)
				ii = defaultIcon;				
			nodeImages.put("ExtentPool", ii.getImage());
						
			ii = il.loadImage("drive_extent.gif");
			if (null == ii)
				ii = defaultIcon;
			nodeImages.put("DriveExtent", ii.getImage());
						
			ii = il.loadImage("physical_drive.gif");
			if (null == ii)
				ii = defaultIcon;
			nodeImages.put("PhysicalDrive", ii.getImage());
		}
		catch (Exception e)
		{
			RuntimeLogger.logError(1, e);
		}
		
		// Here is where we establish the rank search order.
		try
		{
			// Rank runs from 0 for StorageVolume down to 4 for PhysicalDrive, matching the layer
			// order. Leaf nodes use size(), which is 5, to rank them past every layer.
			typeToRankMap = new HashMap(5);
			typeToRankMap.put("StorageVolume", new Integer(0));
			typeToRankMap.put("Plex", new Integer(1));
			typeToRankMap.put("ExtentPool", new Integer(2));
			typeToRankMap.put("DriveExtent", new Integer(3));
			typeToRankMap.put("PhysicalDrive", new Integer(4));			
		}
		catch (Exception e)
		{
			RuntimeLogger.logError(1, e);
		}		
	}
	
	private ModelRenderer()
	{	
	}
	
	// The model has been built, now render it into the graph
	public static void render(FiveLayerModel flm, LxAbstractGraph graph, LxLayoutManager manager)
	{
		Enumeration vEnum;
		VirtualizationEntity ve;
		LxComponent lxc;
		StorageVolume sv = new StorageVolume();
		
		// Rendering begins only at storage volumes and walks down through the associations.
		// Anything that is not reached this way is handled by renderUnusedStorage.
		vEnum = flm.enumInstances(sv.getClassBasename());

		while (vEnum.hasMoreElements())
		{
			try
			{
				ve = (VirtualizationEntity)vEnum.nextElement();	
				lxc = createVisibleNode( ve );					
				addNode(lxc, graph, manager);					
				renderNextNodeRecursively(flm, graph, manager, ve, lxc);
			}
			catch (Exception e)
			{
				RuntimeLogger.logError(1, e);
			}
		}
	
		// Now render any storage which is not yet in a volume. Force it
		// to be drawn by pulling back any storage which is not in the graph
		// already.
		renderUnusedStorage(flm, graph, manager);
	}
	
	private static void renderUnusedStorage(FiveLayerModel flm,
		LxAbstractGraph graph, LxLayoutManager manager)
	{
		try
		{
			// The layers are done top-down. Then a node drawn while recursing from an upper layer
			// already exists in the graph and is skipped in the lower layers.
			renderUnusedStorageFromLayer(new StorageVolume().getClassBasename(),
				flm, graph, manager);
			renderUnusedStorageFromLayer(new Plex().getClassBasename(),
				flm, graph, manager);
			renderUnusedStorageFromLayer(new ExtentPool().getClassBasename(),
				flm, graph, manager);
			renderUnusedStorageFromLayer(new DriveExtent().getClassBasename(),
				flm, graph, manager);
			renderUnusedStorageFromLayer(new PhysicalDrive().getClassBasename(),
				flm, graph, manager);				
		}
		catch (Exception e)
		{
			RuntimeLogger.logError(1, e);
		}
	}	
	
	private static void renderUnusedStorageFromLayer(String layerName,
		FiveLayerModel flm, LxAbstractGraph graph, LxLayoutManager manager)
	{
		Enumeration vEnum;
		VirtualizationEntity ve;
		LxComponent lxc;		
		
		vEnum = flm.enumInstances(layerName);

		while (vEnum.hasMoreElements())
		{
			try
			{
				ve = (VirtualizationEntity)vEnum.nextElement();	
				String classBasename = ve.getClassBasename();
				String key = ve.getKey();
				// Graph components are named by entity key, so a non-null lookup means this entity
				// has already been drawn.
				if ( null == graph.getComponent(key) )
				{
					// Entities whose exists attribute is not "true" become invisible placeholders
					// that keep their rank in the layout.
					if ( "true".equalsIgnoreCase(ve.getExists()) )
						lxc = createVisibleNode( ve );
					else
						lxc = createInvisibleNode(classBasename, key);
						
					addNode(lxc, graph, manager);												
					renderNextNodeRecursively(flm, graph, manager, ve, lxc);
				}
			}
			catch (Exception e)
			{
				RuntimeLogger.logError(1, e);
			}
		}		
	}
	
	
 	private static void renderNextNodeRecursively(FiveLayerModel flm,
		LxAbstractGraph graph, LxLayoutManager manager,
		VirtualizationEntity ve, LxComponent lxc) throws Exception
	{
		String parentAssociationType ;
		String parentRole;
		String childClassBasename; 
		String childKey = new String();
		LxComponent childComponent;
		Enumeration neighbors;
		
		// Side case to reroute if this node is actually representing a
		// network leaf node instead of an edge of the tree.
		if ( networkNodeIsAttachedTo(ve) )
		{
			renderNetworkLeafNode(graph, manager, ve, lxc);		
			return;
		}
		
		String parentKey = ve.getKey();

		// Figure out the types involved in the association and
		// who is the antecedent and who is the dependent in the
		// simulated RDBMS join done later on.
		if ( ve instanceof StorageVolume )
		{
			parentAssociationType = "StorageVolumePlexAssoc";
			parentRole = "antecedent";
			childClassBasename = "Plex";
		}
		else if ( ve instanceof Plex )
		{
			parentAssociationType = "PlexExtentPoolAssoc";
			parentRole = "antecedent";		
			childClassBasename = "ExtentPool";
		}
		else if ( ve instanceof ExtentPool )
		{
			parentAssociationType = "ExtentPoolDriveExtentAssoc";
			parentRole = "antecedent";
			childClassBasename = "DriveExtent";
		}
		else if ( ve instanceof DriveExtent )
		{
			parentAssociationType = "DriveExtentPhysicalDriveAssoc";
			parentRole = "antecedent";
			childClassBasename = "PhysicalDrive";											
		}
		else if ( ve instanceof PhysicalDrive)
		{
			// At the bottom of the tree, prevents problems.
			return;
		}
		else
		{
			RuntimeLogger.logError(1, "unrecognized node type");
			return;
		}

		// Get the related branches
		String role = "dependent";		
		// Finds the entities of the next layer that are dependents of this entity, through the
		// association type of the layer.
		neighbors = flm.associators(parentKey, parentAssociationType,
			childClassBasename, parentRole, role);
		
		// Assocations are how we find our neighbors.
		while (neighbors.hasMoreElements())
		{
			try
			{			
				childComponent = null;
				ve = (VirtualizationEntity)neighbors.nextElement();
				childKey = ve.getKey();
				childClassBasename = ve.getClassBasename();
				
				// Guard against problems with block storage devices
				// associated with similar drives to the same multiple
				// controller components.	
				childComponent = graph.getComponent(childKey);

				// When the child already exists, only a link is added and there is no recursion.
				// This keeps a shared child from being drawn twice or walked again.
				if (null == childComponent)
				{
					if ( "true".equalsIgnoreCase(ve.getExists()) )
						childComponent = createVisibleNode( ve );
					else
						childComponent = createInvisibleNode(childClassBasename, childKey);
					
					addNode(childComponent, graph, manager);
					addLink(lxc, childComponent, graph, manager);
					renderNextNodeRecursively(flm, graph, manager, ve,
						childComponent);
				}
				else
				{
					addLink(lxc, childComponent, graph, manager);					
				}
			}
			catch (Exception e)
			{	
				StringBuffer sb = new StringBuffer();
				sb.append("Error rendering branch stemming from association to ");
				sb.append(childKey);	
				sb.append(" ");				
				sb.append(e.toString());
				RuntimeLogger.logError(1, sb.toString());
			}
		}		
	}
	
	// These are nodes which have a "provider address". There should
	// only be one!!! for each one of these, render it as a single
	// SAN or NAS "Cloud". Draw an edge to it, but don't recurse from
	// there.
	private static void renderNetworkLeafNode(LxAbstractGraph graph,
		LxLayoutManager manager, VirtualizationEntity ve,
		LxComponent sourceComponent) throws IllegalArgumentException
	{
		LxComponent targetComponent = null;
		String providerAddresss = null;
		String model = null;
		String classBasename = null;
			
		if (ve instanceof StorageVolume)
		{
			StorageVolume sv = (StorageVolume)ve;
			providerAddresss = sv.getAttributeByName(
				ResourceManager.getString("Topology.ATTR.NAME.NETWORK.ADDRESS"));
			classBasename =	sv.getClassBasename();	
		}
		else if (ve instanceof PhysicalDrive)
		{
			PhysicalDrive pd = (PhysicalDrive)ve;
			model = pd.getAttributeByName(
				ResourceManager.getString("Topology.ATTR.NAME.MODEL"));
			providerAddresss = pd.getAttributeByName(
				ResourceManager.getString("Topology.ATTR.NAME.PROVIDER.ADDRESS"));
			classBasename = pd.getClassBasename();
		}
		
		if (null == providerAddresss)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Trying to render a malformed network leaf node ");		
			sb.append(ve.getName());
			throw new IllegalArgumentException(sb.toString());
		}

		// The provider address is used as the key, so every entity with the same address links to
		// one shared network node.
		targetComponent = graph.getComponent(providerAddresss);
		
		if (null == targetComponent)
		{
			targetComponent = createVisibleLeafNode( classBasename,
				providerAddresss, model, providerAddresss);
			addNode( targetComponent, graph, manager);	
		}
		
		addNetworkLink(sourceComponent, targetComponent, classBasename,
				graph, manager);						
	}
	
	
	// Network storage volumes and SAN physical drives are attached to a
	// network node.
	private static boolean networkNodeIsAttachedTo(StorageEntity sv)
	{
		boolean b = false;
		
		if ( sv instanceof StorageVolume )
		{
			String isNetwork = sv.getAttributeByName(
				ResourceManager.getString("Topology.ATTR.NAME.IS.NETWORK"));			
					
			if ( "true".equalsIgnoreCase(isNetwork) )
			{
				b = true;
			}
		}
		else if ( sv instanceof PhysicalDrive )
		{
			String deviceType = sv.getAttributeByName(
				ResourceManager.getString("Topology.ATTR.NAME.DEVICE.TYPE"));			
					
			if ( ResourceManager.getString(
				"Topology.ATTR.VALUE.DEVICE.TYPE.SAN").equals(deviceType) )
			{
				b = true;
			}
		}
		
		return b;
	}						
	
	private static LxComponent createVisibleLeafNode( String type, String primaryName,
		String secondaryName, String key )
		throws IllegalArgumentException
	{
		LxAbstractRectangle vertex;

		// A null or empty type or name is refused. The secondary name may be null, and then a
		// plain node is built.
		if ( (null == type) || (0 == type.length()) ||
			(null == primaryName) || (0 == primaryName.length()) )
		{
			throw new IllegalArgumentException(
				"Can't create a visible node with a null or empty type/name");
		}
		
		String label;		
		Image img = (Image)nodeImages.get(type);

		if (null == secondaryName)
		{
			vertex = new VirtualizationNode(img, primaryName);
		}
		else
		{
			// A network edge node labelled with both names on two lines.
			label = secondaryName + "\n" + primaryName;	
			vertex =  new NetworkEdgeNode(img, label);
		}

		// Name it after its key.		
		vertex.setName(key);
		
		if ( vertex instanceof LxxRankableComponent )
		{
			LxxRankableComponent rankableVertex = (LxxRankableComponent)vertex;
			
			// This is a special case, give priority to drawing this item in
			// the graph.
			rankableVertex.setRankIndex(typeToRankMap.size());
		}			
			
		return (LxComponent)vertex;	
	}
	
	private static LxComponent createVisibleNode(String type, String name, String key)
		throws IllegalArgumentException
	{
		if ( (null == type) || (0 == type.length()) ||
			(null == name) || (0 == name.length()) )
		{
			throw new IllegalArgumentException(
				"Can't create a visible node with a null or empty type/name");
		}
	
		Image img = (Image)nodeImages.get(type);
		LxRectangleWithImageAndLabel vertex =  new VirtualizationNode(img, name);				
		vertex.setName(key);
		
		if ( vertex instanceof LxxRankableComponent )
		{
			LxxRankableComponent rankableVertex = (LxxRankableComponent)vertex;
			// If the type is not in the rank map, get returns null and unboxing throws a
			// NullPointerException.
			rankableVertex.setRankIndex( ((Integer)typeToRankMap.get(type)) );
		}

		return (LxComponent)vertex;	
	}	
	
	private static LxComponent createVisibleNode(StorageEntity sv)
		throws IllegalArgumentException
	{
		LxComponent lxc;
		
		if (null == sv)
		{
			throw new IllegalArgumentException(
				"Can't create a visible node with from a null StorageEntity");		
		}
		
		String name = sv.getName();
		String classBasename = sv.getClassBasename();
		
		if ( (null == name) || (0 == name.length()) )
		{
			throw new IllegalArgumentException(
				"Can't create a visible node with a null or empty name");
		}		
			
		Image img = (Image)nodeImages.get(sv.getClassBasename());
		VirtualizationNode vertex =  new VirtualizationNode(img, sv.getName());
		lxc = (LxComponent)vertex;				
		lxc.setName(sv.getKey());
		
		if ( vertex instanceof LxxRankableComponent )
		{
			LxxRankableComponent rankableVertex = (LxxRankableComponent)vertex;		
			rankableVertex.setRankIndex( ((Integer)typeToRankMap.get(classBasename)) );
		}			

		vertex.setToolTipText(sv.getToolTipText());
			
		return lxc;
	}
	
	// An invisible node is a space holder in the matrix layout when
	// a row or column has few items.
	private static LxComponent createInvisibleNode(String classBasename, String key)
		throws IllegalArgumentException
	{
		if ( (null == key) || (0 == key.length()) )
		{
			throw new IllegalArgumentException(
				"Can't create invisible node with a null or empty name");
		}		
			
		InvisibleVirtualizationNode vertex =  new InvisibleVirtualizationNode();
		vertex.setName(key);
		// The rank lookup needs a class name that is in typeToRankMap, for the same reason as
		// above.
		vertex.setRankIndex( ((Integer)typeToRankMap.get(classBasename)) );
		
		return (LxComponent)vertex;		 
	}

	// Add a node both to the internal structures and to the visual display.
	private static void addNode(LxComponent lxc, LxAbstractGraph graph, LxLayoutManager manager)
		throws IllegalArgumentException
	{
		if ( null == lxc )
			throw new IllegalArgumentException("tried to add a null node to the graph");
			
		// A component must be added to both the graph and the layout manager, or it would either
		// not be drawn or not be placed.
		graph.add(lxc);
		manager.add(lxc);
	}
	
	// Add a link both to the internal structures and the visual display.
	private static void addLink(LxComponent fromLxc, LxComponent toLxc,
		LxAbstractGraph graph, LxLayoutManager manager)
	{
		if ( (null == fromLxc) || (null == toLxc) )
		{
			throw new IllegalArgumentException(
				"tried to draw a link between one ore more null nodes");
		}
					
		int source, target;
					
		// Handle indices on the source and target nodes.
		source = 4;		
		target = 8;		
						
		LxLink l = new LxLink(fromLxc.getHandle(source), toLxc.getHandle(target));
		l.setMinimumSegmentLength(1);
		l.setLinkType((short) 0);

		graph.add(l);
		manager.add(l);
	}
	
	// Add a network link both to the internal structures and the visual display.
	private static void addNetworkLink(LxComponent fromLxc, LxComponent toLxc,
		String networkType, LxAbstractGraph graph, LxLayoutManager manager)
		throws IllegalArgumentException
	{
		if ( (null == fromLxc) || (null == toLxc) )
		{
			throw new IllegalArgumentException(
				"tried to draw a link between one ore more null nodes");
		}
					
		int source, target;
					
		// Handle indices on the source and target nodes.
		source = 4;		
		target = 8;		

		LogicalNetworkLink l = new LogicalNetworkLink( fromLxc.getHandle(source),
			toLxc.getHandle(target), networkType );

		graph.add(l);
		manager.add(l);
	}		
}
