package com.gardaria.jloox.layout;

/**
 * The constraints for links of the <code>LxSpringLayout</code>. This class may also serve as a
 * base for more complicated constraint objects.
 */
public class LxSpringLinkConstraints
{
    /**
     * Creates a new constraint object with default values.
     */
    public LxSpringLinkConstraints() {
        // The default weight is 0.0. No range is enforced on the weight anywhere in this class.
        this(0.0);
    }

    /**
     * Creates a new constraint object with the specified values.
     * 
     * @param weight
     *            Weight for link
     */
    public LxSpringLinkConstraints(double weight) {
        // The weight is stored unchecked, so negative or NaN values are kept as given.
        _weight = weight;
    }

    /**
     * Get the weight for this link.
     * 
     * @return Weight for link
     */
    public double getWeight()
    {
        return _weight;
    }

    /**
     * Set the weight for this link.
     * 
     * @param weight
     *            Weight for link
     */
    public void setWeight(double weight)
    {
        _weight = weight;
    }

    private double _weight;
}
