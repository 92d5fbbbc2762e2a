package com.pelmelio.util;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Builds table view keys from the current tree context of the selected
 * system. The tree context id is split on '_' into tool, container and
 * subcontainer names, which are kept in static members for later lookups.
 */
public class ConvertContextKey
{
    private static String currentContextKey;

    private static String currentMdsKey;

    private static String toolName;

    private static String containerName;

    private static String subcontainerName;

    /**
     * Used to build a context dependent filter for MDSTab. Essentially, we
     * append "_Filter" to what the getMdsTableKey() method returns.
     */
    public static String getMdsTableFilterKey( String contextKey )
    {
        StringBuffer sb = new StringBuffer();
        sb.append( getMdsTableKey( contextKey ));
        sb.append( "_Filter" );
        // The filter key is cached for getCurrentMdsKey; for example, a tree id "tool_box" gives
        // "tool_box_Filter".
        currentMdsKey = sb.toString();
        return currentMdsKey;
    }

    /**
     * Used to build a context dependent key for MDSTab. Returns the current
     * tree context id of the selected system, or an empty string if there is
     * none.
     */
    public static String getMdsTableKey( String contextKey )
    {
        // The argument is only recorded for getCurrentContextKey; the key returned comes from the
        // selected system's tree, not from contextKey.
        currentContextKey = contextKey;
        String result = "";
        try
        {
            String sysName = Context.getClientFrame().getSystemJList().getSelectedSystem();
            if ( sysName != null )
            {
                // get the context Id from the tree module, just reuse
                result = ModuleMgr.getModuleSystemDriver( sysName ).getTreeIconWorkBench().toCurrentTreeContextId();
                // StringTokenizer skips empty tokens, so "a__b" gives two tokens and leading or
                // trailing '_' are dropped.
                StringTokenizer tokenizer = new StringTokenizer( result, "_" );
                ArrayList tokens = new ArrayList();
                while ( tokenizer.hasMoreTokens())
                {
                    tokens.add( tokenizer.nextToken());
                }
                // With four or more tokens, or none, the static names keep the values from the
                // previous call.
                if ( tokens.size() == 1 ) // view is on an application node
                {
                    toolName = (String)tokens.get( 0 );
                    // An application node has no container or subcontainer.
                    containerName = "";
                    subcontainerName = "";
                }
                else if ( tokens.size() == 2 ) // view on a container, could be
                // a tab
                {
                    toolName = (String)tokens.get( 0 );
                    containerName = (String)tokens.get( 1 );
                    subcontainerName = "";
                }
                else if ( tokens.size() == 3 ) // view on a subcontainer, could
                // be a tab
                {
                    toolName = (String)tokens.get( 0 );
                    containerName = (String)tokens.get( 1 );
                    subcontainerName = (String)tokens.get( 2 );
                }
            }
        }
        catch ( Exception sysEx )
        {
            ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( sysEx );
        }
        // Empty when no system is selected or the lookup throws; the exception is logged, not
        // rethrown.
        return result;
    }

    public static String getCurrentContextKey()
    {
        return currentContextKey;
    }

    public static String getCurrentMdsKey()
    {
        return currentMdsKey;
    }

    public static String getToolName()
    {
        return toolName;
    }

    public static String getContainerName()
    {
        return containerName;
    }

    public static String getSubcontainerName()
    {
        return subcontainerName;
    }

}
