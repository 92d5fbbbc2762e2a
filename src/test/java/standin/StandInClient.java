/*
 * Test helper around the stand-in for the agent servers that cannot be had here (standin.AgentStandIn,
 * a replacement): starts the client's services, frame and modules as the workbench start does
 * (reloading the modules' metadata into the metadata service other tests may have replaced), then
 * a stand-in on a free loopback port seeded from stubs/data/agent-seed.xml.
 */
package standin;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.FrameworkServiceMgr;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.branding.BrandFactory;

import java.io.File;

public final class StandInClient
{
    private StandInClient()
    {
    }

    /** Starts the client (once; the build sets the install and user folders) and a stand-in; returns its port. */
    public static synchronized int start() throws Exception
    {
        // The method is synchronized so that two tests starting at once do not interleave this
        // setup. Every call still makes a new AgentStandIn on its own port.
        BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
        ServiceMgr.getInstance();
        FrameworkServiceMgr.getInstance();
        Context.getInstance();
        ModuleMgr.getInstance().loadXMLMetadata();
        // Port 0 lets the system pick a free port; the returned value is the one bound.
        return new AgentStandIn(new File("stubs/data/agent-seed.xml")).start(0);
    }

    public static SpacedProperties properties()
    {
        // A null result stays null through the cast. A service under this name of another type
        // throws ClassCastException.
        return (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
    }
}
