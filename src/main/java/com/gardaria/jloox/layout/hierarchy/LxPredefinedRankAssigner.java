package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.LxComponent;

/**
 * Class <code>LxPredefinedRankAssigner</code> is a simple assigner
 * that assigns the nodes to the rows defined by components themselves.
 * The rank index of each component is given by
 * {@link #getRankIndex(com.gardaria.jloox.LxComponent)}
 *
 **/
public abstract class LxPredefinedRankAssigner extends LxAbstractRankAssigner
{
    protected LxPredefinedRankAssigner()
    {
    }

    /** Returns the predefined rank index of the component */
    public abstract int getRankIndex(LxComponent comp);

    /**
     * Ranks are created on demand. The rank count ends up as the largest index returned plus one,
     * and indices never returned leave empty ranks.
     */
    public Ranking assign()
    {
        Ranking ranking = new Ranking(getNetwork());
        int nodeCount = getNetwork().getNodeCount();
        for (int index = 0; index < nodeCount; index++) {
            Network.Node node = getNetwork().getNode(index);
            // Only real nodes get a rank here. Layout nodes are left out of the ranking.
            if (node.isReal()) {
                Network.RealNode rNode = (Network.RealNode) node;
                LxComponent comp = rNode.getComponent();
                int rankIndex = getRankIndex(comp);
                // create missing ranks up to the requested one
                while (rankIndex >= ranking.getRankCount())
                    ranking.addNewRank();
                ranking.addNodeInRank(node, rankIndex);
            }
        }
        return ranking;
    }
}
