/*
 * Abstract base holding the state shared by the XML stream factories: the parsed result in data, a
 * default flag, and the parserObject from which subclasses take names. Subclasses implement parse
 * to fill data per element and getData to return it. logException sends errors to the registered
 * LogService, or prints the stack trace when none is registered.
 */
package com.pelmelio.rmi.factories;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * The abstract base class for table xml stream factories
 */
public abstract class TcStreamingTableFactory
{
    protected Object data = null;
    protected boolean isDefault = false;
    /**
     * Interpreted by each subclass: as a DataTable in TcMetaDataFactory, and as a String or List
     * of element names in the others.
     */
    protected Object parserObject = null;

    public TcStreamingTableFactory(Object parserObject)
    {
        // Factories built without a flag are not default.
        this(parserObject, false);
    }

    public TcStreamingTableFactory(Object parserObject, boolean isDefault)
    {
        this.parserObject = parserObject;
        this.setDefault(isDefault);
    }

    public abstract Object getData();

    public abstract List getAllElementName();

    public abstract String getTableName();

    public boolean isDefault()
    {
        return isDefault;
    }

    public abstract void parse(Attributes atts) throws Exception;

    public void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    protected void logException(Exception exception)
    {
        // The service is looked up on every call by its class name.
        LogService logService = ((LogService) ServiceMgr.getService(LogService.class.getName()));

        if (null != logService)
        {
            logService.logMessage(exception);
        }
        else
        {
            exception.printStackTrace();
        }
    }
}
