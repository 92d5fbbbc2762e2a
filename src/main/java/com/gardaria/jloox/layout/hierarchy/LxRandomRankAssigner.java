package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.LxSaveUtils;
import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Class <code>LxRandomRankAssigner</code> is a simple assigner
 * that assigns the nodes to the rows in random order.
 **/
public class LxRandomRankAssigner extends LxAbstractRankAssigner
{
    /**
     * Used when the no-argument constructor is called.
     */
    int rankCount = 5;

    public LxRandomRankAssigner()
    {
    }

    public LxRandomRankAssigner(int rankCount)
    {
        this.rankCount = rankCount;
    }

    /**
     * Returns the name of the rank assigned <code>LxRandomRankAssigner</code>.
     */
    public String getName()
    {
        return "Random";
    }

    /** Set the desired count of ranks. The assigner will try to put all the nodes into the specified number of ranks. */
    public void setRankCount(int rankCount)
    {
        this.rankCount = rankCount;
    }

    /** Returns desired count of ranks */
    public int getRankCount()
    {
        return rankCount;
    }

    /**
     * Returns a gui component for the settings of this rank assigner or null if the assigner has no
     * a settings gui.
     */
    public LxHierarchyLayout.SettingsPanel getSettingsPanel()
    {
        return new SettingsPanel(this);
    }


    public Ranking assign()
    {
        Ranking ranking = new Ranking(getNetwork());
        // All ranks are created first so that every index drawn below exists. Some ranks may
        // receive no node.
        for (int i = 0; i < rankCount; i++)
            ranking.addNewRank();

        // Every node of the network is placed, real or not.
        for (int nodeIndex = 0; nodeIndex < getNetwork().getNodeCount(); nodeIndex++) {
            // Math.random() is in [0, 1), so the index is in [0, rankCount - 1]; with 5 ranks it
            // is 0 to 4.
            int rankIndex = (int) (Math.random() * (rankCount));
            ranking.getRank(rankIndex).addNode(getNetwork().getNode(nodeIndex));
        }
        return ranking;
    }


    public void readFromJLX(InputStream in) throws IOException
    {
        // The stored form is a single int, matching saveAsJLX.
        rankCount = LxSaveUtils.readInt(in);
    }


    public void saveAsJLX(OutputStream out) throws IOException
    {
        LxSaveUtils.writeInt(out, rankCount);
    }

    // -------------------------------------------------------------------------
    //	Classes
    // -------------------------------------------------------------------------

    static class SettingsPanel extends LxHierarchyLayout.SettingsPanel
    {
        /** The text field for the rank count. */
        JTextField jRankCountTextField;


        final LxRandomRankAssigner rankAssigner;

        /**
         * Creates a gui component for the settings of the given rank assigner.
         */
        SettingsPanel(LxRandomRankAssigner assigner)
        {
            rankAssigner = assigner;

            // Shows the count as it was when the panel was built. Later changes to the assigner
            // are not reflected.
            jRankCountTextField = new JTextField(Integer.toString(assigner.rankCount));

            setLayout(new GridBagLayout());

            JLabel jRankCountLabel = new JLabel("Rank Count: ");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            add(jRankCountLabel, gridBagConstraints);

            jRankCountTextField.setHorizontalAlignment(SwingConstants.TRAILING);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.weightx = 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            add(jRankCountTextField, gridBagConstraints);
        }

        public void applyChanges()
        {
            // Throws NumberFormatException on text that is not an integer, leaving the assigner
            // unchanged. The value is not range-checked.
            int rankCount = Integer.parseInt(jRankCountTextField.getText());
            rankAssigner.setRankCount(rankCount);
        }
    }

}
