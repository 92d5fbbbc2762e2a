/*
 * Reorders the nodes of the changeable rank so that each sits near the median position of its
 * neighbours on the fixed rank. reduce computes one median weight per node and stores it in a map
 * keyed by node. MyComparator reads that map to order the rank. The map must be filled before the
 * rank is sorted.
 */
package com.gardaria.jloox.layout.hierarchy;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A crossing reducer that uses the <em>Median</em> method: the nodes of the
 * changeable rank are sorted by the median position of their neighbours on
 * the fixed rank.
 */
public class LxMedianCrossingReducer extends LxAbstractCrossingReducer
{

    public LxMedianCrossingReducer()
    {
    }

    /**
     * Returns the name of the reducer.
     */
    public String getName()
    {
        return "Median";
    }

    public void reduce()
    {
        float[] weights = new float[getChangeableRank().getNodeCount()];
        HashMap wmap = new HashMap();
        for (int i = 0; i < getChangeableRank().getNodeCount(); i++) {
            Network.Node n = getChangeableRank().getNode(i);
            int[] nodesIndex;
            // When the changeable rank lies before the fixed rank, its neighbours there are its
            // output nodes; otherwise they are its input nodes. Neighbours on other ranks are left
            // out of the indexes.
            if (getChangeableRank().getIndex() < getFixedRank().getIndex())
                nodesIndex = getChangeableRank().getOutNodesIndex(n, getFixedRank());
            else
                nodesIndex = getChangeableRank().getInNodesIndex(n, getFixedRank());
            int degree = nodesIndex.length;
            float w;
            if (degree == 0) {
                // A node with no neighbours on the fixed rank gets weight 0, so it sorts with
                // nodes whose median is position 0.
                w = 0f;
            } else {
                Arrays.sort(nodesIndex);
                float middeg = degree / 2f;
                // For an even degree the two middle indexes are averaged; for an odd degree both
                // pick the same index. For example, sorted [0,3,5,8] gives (5+3)/2 = 4, and sorted
                // [2,6,9] gives 6.
                int mdf /*mdFloor*/= (int) Math.floor(middeg) + 1;
                int pmdf /*partialMdFloor*/= nodesIndex[mdf - 1];
                int mdc = (int) Math.ceil(middeg);
                int pmdc = nodesIndex[mdc - 1];
                w = 0.5f * (pmdf + pmdc);
            }
            wmap.put(n, new Float(w));
        }

        Comparator comparator = new MyComparator(wmap);
        // The sort is stable, so nodes with equal weights keep their current order.
        getChangeableRank().sort(comparator);
    }

    class MyComparator implements Comparator
    {
        HashMap wmap;

        MyComparator(HashMap wmap)
        {
            this.wmap = wmap;
        }

        public int compare(Object o1, Object o2)
        {
            Network.Node n1 = (Network.Node) o1;
            Network.Node n2 = (Network.Node) o2;

            float n1w = ((Float) wmap.get(n1)).floatValue();
            float n2w = ((Float) wmap.get(n2)).floatValue();

            if (n1w < n2w) return -1;
            if (n1w > n2w) return 1;
            return 0;
        }
    }
}
