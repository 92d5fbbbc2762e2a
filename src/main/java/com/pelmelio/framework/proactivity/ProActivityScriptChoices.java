/*
 * Collects the distinct job-card names and object-card names found across a list of templates and
 * exposes them as two arrays, each sorted in natural string order. The constructor does all the
 * work in one pass, and the getters only hand back the arrays it built.
 */
package com.pelmelio.framework.proactivity;

import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class ProActivityScriptChoices
{
    public ProActivityScriptChoices(List templates)
    {
        // TreeSet keeps names sorted and drops duplicates, so a name used by several templates
        // appears only once.
        Set sjcSet = new TreeSet();
        Set socSet = new TreeSet();
        // With a null list the constructor returns before the arrays are created, so both getters
        // then return null.
        if(templates == null)
            return;
        for(Iterator it = templates.iterator(); it.hasNext();)
        {
            Object o = it.next();
            if((o instanceof ProActivityTemplate) == false)
                continue;
            ProActivityTemplate pat = (ProActivityTemplate)o;
            // The card lists are read without a null check, so every template must supply non-null
            // lists; list entries of other types are skipped.
            List jca = pat.getJobCardList();
            if(!jca.isEmpty())
            {
                for(Iterator jcIt = jca.iterator(); jcIt.hasNext();)
                {
                    Object o1 = jcIt.next();
                    if(o1 instanceof ProActivityJobCardObject)
                        sjcSet.add(((ProActivityJobCardObject)o1).getJobCardName());
                }
            }
            List oca = pat.getObjectCardObjList();
            if(!oca.isEmpty())
            {
                for(Iterator ocIt = oca.iterator(); ocIt.hasNext();)
                {
                    Object o1 = ocIt.next();
                    if(o1 instanceof ProActivityObjectCardObject)
                        socSet.add(((ProActivityObjectCardObject)o1).getObjectCardName());
                }
            }
        }

        jobCardNames = new String[sjcSet.size()];
        sjcSet.toArray(jobCardNames);
        objectCardNames = new String[socSet.size()];
        socSet.toArray(objectCardNames);
    }

    public String[] getJobCardNames()
    {
        // Returns the field itself, so changes made by a caller show up in later calls.
        return jobCardNames;
    }

    public String[] getObjectCardNames()
    {
        return objectCardNames;
    }

    private String jobCardNames[];
    private String objectCardNames[];
}
