package com.gardaria.jloox.layout.hierarchical;

import com.gardaria.jloox.LxComponent;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/************************************************************************

  Layered drawing of a directed graph. Each node gets the level of the
  longest path reaching it from a source; edges spanning several levels
  are broken by dummy nodes; the order of the nodes within each level is
  improved by barycenter sweeps to reduce crossings; then the nodes are
  placed: levels go towards negative y (level 0 at the top of the
  drawing once flipped by the caller), nodes of a level spread along x
  with hSpacing between them and pulled towards their neighbours. The
  dummy nodes finally become the bend points of their edges.

************************************************************************/

public class Hierarchical
  {
    /**
     * Deepest nesting of group nodes that compute accepts. A node with more enclosing groups makes
     * it return an error message.
     */
    public int _maxLevels = 50;
    private double hSpacing_ = 10.0;
    private double vSpacing_ = 10.0;

    /**
     * Number of down-and-up passes, used both for the crossing reduction and for the x balancing.
     */
    private static final int SWEEPS = 4;

    public void setHSpacing(double spacing)
      {
        hSpacing_ = spacing;
      }

    public void setVSpacing(double spacing)
      {
        vSpacing_ = spacing;
      }

    // compute - lays out the graph; returns null or an error message
    //------------------------------------------------------------------

    public String compute(Graph graph)
      {
        // Fewer than two nodes is reported as an error, not laid out.
        if (graph.numberOfNodes() < 2)
          return "The graph must contain at least two nodes.";

        Vector nodes = new Vector();
        // Node indices can have holes, so the arrays are sized one past the largest index rather
        // than by the node count. Example: indices 0, 1 and 5 give capacity 6.
        int capacity = 0;
        for (Node node=graph.firstNode(); node!=null; node=graph.nextNode(node))
          {
            int depth = 0;
            // Counts the enclosing groups of the node, up to the outermost one.
            for (Node group=node.groupNode_; group!=null; group=group.groupNode_)
              depth++;
            if (depth > _maxLevels)
              return "The graph contains too many nested sub-graphs.";
            nodes.add(node);
            capacity = Math.max(capacity, node.getIndex()+1);
          }

        // levels by longest path from the sources (Kahn's order)
        int[] indegree = new int[capacity];
        // Number of dummy nodes the long edges will need. An edge from level 0 to level 3 adds 2.
        int edgeSpan = 0;
        for (int i=0; i<nodes.size(); i++)
          {
            Set children = ((Node)nodes.get(i)).getChildren();
            for (int c=children.nextSetBit(0); c>=0; c=children.nextSetBit(c+1))
              indegree[c]++;
          }
        int[] level = new int[capacity];
        // A node enters the queue once, when its last parent has been processed, so one slot per
        // node is enough.
        int[] queue = new int[nodes.size()];
        int head = 0, tail = 0;
        for (int i=0; i<nodes.size(); i++)
          {
            int n = ((Node)nodes.get(i)).getIndex();
            if (indegree[n]==0)
              queue[tail++] = n;
          }
        while (head < tail)
          {
            int n = queue[head++];
            Set children = graph.children(n);
            for (int c=children.nextSetBit(0); c>=0; c=children.nextSetBit(c+1))
              {
                // Longest path: parents at levels 0 and 2 put the child at level 3.
                level[c] = Math.max(level[c], level[n]+1);
                if (--indegree[c]==0)
                  queue[tail++] = c;
              }
          }
        // Nodes on a cycle, or reached only through one, never drop to indegree 0 and are never
        // dequeued.
        if (tail < nodes.size())
          return "The graph contains cycles.";

        for (int i=0; i<nodes.size(); i++)
          {
            int n = ((Node)nodes.get(i)).getIndex();
            Set children = graph.children(n);
            for (int c=children.nextSetBit(0); c>=0; c=children.nextSetBit(c+1))
              edgeSpan += Math.max(0, level[c]-level[n]-1);
          }

        // dummy nodes on the edges spanning several levels
        int[] levels = Arrays.copyOf(level, capacity+edgeSpan+1);
        int maxLevel = 0;
        for (int i=0; i<nodes.size(); i++)
          {
            int n = ((Node)nodes.get(i)).getIndex();
            maxLevel = Math.max(maxLevel, level[n]);
            // A copy, because the edges of n are removed and reinserted while the loop runs.
            Set children = (Set)graph.children(n).clone();
            for (int c=children.nextSetBit(0); c>=0; c=children.nextSetBit(c+1))
              {
                if (level[c]-level[n] < 2)
                  continue;
                LxComponent lxc = graph.removeEdge(n, c);
                int previous = n;
                for (int l=level[n]+1; l<level[c]; l++)
                  {
                    // levels has capacity+edgeSpan+1 slots, so each new dummy gets a level entry
                    // after the original indices.
                    int dummy = graph.insertNode(lxc, true);
                    levels[dummy] = l;
                    graph.insertEdge(lxc, previous, dummy);
                    previous = dummy;
                  }
                graph.insertEdge(lxc, previous, c);
              }
          }

        // the levels, first filled in breadth-first order from the sources
        Vector[] layers = new Vector[maxLevel+1];
        for (int l=0; l<=maxLevel; l++)
          layers[l] = new Vector();
        boolean[] placed = new boolean[levels.length];
        Vector order = new Vector();
        for (int i=0; i<nodes.size(); i++)
          {
            Node node = (Node)nodes.get(i);
            if (graph.parents(node.getIndex()).isEmpty())
              order.add(node);
          }
        // order grows while it is read, giving a breadth-first walk from the sources. Nodes
        // reached twice are skipped through placed. Dummy nodes, which are absent from nodes,
        // enter the layers this way.
        for (int i=0; i<order.size(); i++)
          {
            Node node = (Node)order.get(i);
            if (placed[node.getIndex()])
              continue;
            placed[node.getIndex()] = true;
            layers[levels[node.getIndex()]].add(node);
            // firstChild and nextChild share one cursor per node, so nothing in this loop may
            // iterate the same node's children.
            for (int c=node.firstChild(); c!=-1; c=node.nextChild())
              order.add(graph.getNodeFromIndex(c));
          }

        double[] position = new double[levels.length];
        for (int sweep=0; sweep<SWEEPS; sweep++)
          {
            // Downward passes order each level by its parents in the level above. Upward passes
            // order it by its children below.
            for (int l=1; l<=maxLevel; l++)
              sortByBarycenter(graph, layers[l], layers[l-1], position, true);
            for (int l=maxLevel-1; l>=0; l--)
              sortByBarycenter(graph, layers[l], layers[l+1], position, false);
          }

        // x: each level packed, then pulled towards its neighbours
        double[] x = new double[levels.length];
        for (int l=0; l<=maxLevel; l++)
          {
            // Example: widths 20 and 40 with hSpacing 10 give a gap of 40, so x is 0 and 40, then
            // shifted by -20 to -20 and 20, centred on 0.
            double cursor = 0.0;
            for (int i=0; i<layers[l].size(); i++)
              {
                Node node = (Node)layers[l].get(i);
                if (i > 0)
                  cursor += gap((Node)layers[l].get(i-1), node);
                x[node.getIndex()] = cursor;
              }
            for (int i=0; i<layers[l].size(); i++)
              x[((Node)layers[l].get(i)).getIndex()] -= cursor/2.0;
          }
        for (int sweep=0; sweep<SWEEPS; sweep++)
          {
            for (int l=1; l<=maxLevel; l++)
              balance(graph, layers[l], x, true);
            for (int l=maxLevel-1; l>=0; l--)
              balance(graph, layers[l], x, false);
          }

        // y: the levels one under the other, towards negative y
        double top = 0.0;
        // Example: heights 30 and 20 with vSpacing 10 put level 0 at y -15 and level 1 at y -50.
        for (int l=0; l<=maxLevel; l++)
          {
            double height = 0.0;
            for (int i=0; i<layers[l].size(); i++)
              height = Math.max(height, ((Node)layers[l].get(i)).getHeight());
            for (int i=0; i<layers[l].size(); i++)
              {
                Node node = (Node)layers[l].get(i);
                node.setPosition(x[node.getIndex()], -(top + height/2.0));
              }
            top += height + vSpacing_;
          }

        // Runs after all positions are set, because the dummy positions become the bend points.
        graph.dummysToEdgePaths();
        return null;
      }

    private double gap(Node left, Node right)
      {
        // Half of each width plus hSpacing, so neighbouring boxes are hSpacing apart. Example:
        // widths 20 and 40 with spacing 10 give 40.
        return (left.getWidth() + right.getWidth())/2.0 + hSpacing_;
      }

    // the nodes adjacent to the node in the level above (parents) or below (children)
    private static Set neighbours(Graph graph, Node node, boolean parents)
      {
        return parents ? graph.parents(node.getIndex()) : graph.children(node.getIndex());
      }

    // orders the layer by the mean position of the neighbours in the fixed layer
    private static void sortByBarycenter(Graph graph, Vector layer, Vector fixed,
                                         double[] position, boolean parents)
      {
        // After dummy insertion every edge spans one level, so all neighbours read below lie in
        // the fixed layer. Entries of other nodes hold older values that are not read.
        for (int i=0; i<fixed.size(); i++)
          position[((Node)fixed.get(i)).getIndex()] = i;
        final double[] key = new double[position.length];
        for (int i=0; i<layer.size(); i++)
          {
            Node node = (Node)layer.get(i);
            Set adjacent = neighbours(graph, node, parents);
            double sum = 0.0;
            int count = 0;
            for (int n=adjacent.nextSetBit(0); n>=0; n=adjacent.nextSetBit(n+1))
              {
                sum += position[n];
                count++;
              }
            // A node with no neighbour keeps a key scaled from its own index. A layer of 4 against
            // a fixed layer of 8 gives 0, 2, 4 and 6.
            key[node.getIndex()] = count==0 ? i*(fixed.size()/(double)Math.max(1, layer.size())) : sum/count;
          }
        Node[] sorted = (Node[])layer.toArray(new Node[layer.size()]);
        // Arrays.sort on objects is stable, so nodes with equal keys keep their current order.
        Arrays.sort(sorted, new Comparator()
          {
            public int compare(Object o1, Object o2)
              {
                return Double.compare(key[((Node)o1).getIndex()], key[((Node)o2).getIndex()]);
              }
          });
        layer.clear();
        layer.addAll(Arrays.asList(sorted));
      }

    // moves the nodes of the layer towards the mean x of their neighbours,
    // keeping their order and spacing: the mean of the placement packed
    // from the left and the one packed from the right
    private void balance(Graph graph, Vector layer, double[] x, boolean parents)
      {
        int size = layer.size();
        double[] wanted = new double[size];
        for (int i=0; i<size; i++)
          {
            Node node = (Node)layer.get(i);
            Set adjacent = neighbours(graph, node, parents);
            double sum = 0.0;
            int count = 0;
            for (int n=adjacent.nextSetBit(0); n>=0; n=adjacent.nextSetBit(n+1))
              {
                sum += x[n];
                count++;
              }
            // A node without neighbours wants to stay where it is.
            wanted[i] = count==0 ? x[node.getIndex()] : sum/count;
          }
        double[] left = new double[size];
        double[] right = new double[size];
        // Example: wanted 0 and 5 with a gap of 30 give left 0 and 30, right -25 and 5. The
        // averages -12.5 and 17.5 keep the gap of 30.
        for (int i=0; i<size; i++)
          left[i] = i==0 ? wanted[i]
            : Math.max(wanted[i], left[i-1] + gap((Node)layer.get(i-1), (Node)layer.get(i)));
        for (int i=size-1; i>=0; i--)
          right[i] = i==size-1 ? wanted[i]
            : Math.min(wanted[i], right[i+1] - gap((Node)layer.get(i), (Node)layer.get(i+1)));
        for (int i=0; i<size; i++)
          x[((Node)layer.get(i)).getIndex()] = (left[i] + right[i])/2.0;
      }
  }
