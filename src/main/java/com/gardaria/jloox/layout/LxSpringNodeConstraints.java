package com.gardaria.jloox.layout;

/**
 * The constraints for nodes of the <code>LxSpringLayout</code>. This class may also serve as a
 * base for more complicated constraint objects.
 */
public class LxSpringNodeConstraints
{
    /**
     * Creates a new constraint object with default values.
     */
    public LxSpringNodeConstraints() {
        // By default a node is not fixed and has weight 0.0.
        this(false, 0.0D);
    }

    /**
     * Creates a new constraint object with the specified values.
     * 
     * @param fixed
     *            true if the node must not move
     * @param weight
     *            Weight for node
     */
    public LxSpringNodeConstraints(boolean fixed, double weight) {
        // Both values are stored as given. How fixed and weight are interpreted is left to the
        // spring layout that reads them.
        _fixed = fixed;
        _weight = weight;
    }

    /**
     * Get the weight for this node.
     * 
     * @return Weight for node
     */
    public double getWeight()
    {
        return _weight;
    }

    /**
     * Returns true if this node is fixed
     * 
     * @return True if node is fixed
     */
    public boolean isFixed()
    {
        return _fixed;
    }

    /**
     * Sets if the node is fixed.
     * 
     * @param val
     *            true for fix the position of the node
     */
    public void setFixed(boolean val)
    {
        // This only changes the flag. It does not move or lock the node by itself.
        _fixed = val;
    }

    /**
     * Set the weight for this node.
     * 
     * @param weight
     *            Weight for node
     */
    public void setWeight(double weight)
    {
        _weight = weight;
    }

    private boolean _fixed;

    private double _weight;
}
