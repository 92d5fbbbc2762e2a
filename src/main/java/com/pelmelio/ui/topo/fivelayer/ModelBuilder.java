package com.pelmelio.ui.topo.fivelayer;

import com.pelmelio.ui.topo.fivelayer.model.FiveLayerModel;
import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

// Builds a FiveLayerModel from the topology XML, through the SAX callbacks of
// ModelBuilderHandler.
public final class ModelBuilder
{
	private ModelBuilder()
	{
	}

	// Parses the stream into a new model. A parse that fails part way is logged
	// and the model holds what was read up to there; a null stream gives an
	// empty model.
	public static FiveLayerModel buildModel(InputStream inputStream)
	{
		FiveLayerModel model = new FiveLayerModel();

		if (null == inputStream)
		{
			// The same log call is used for a missing stream and for a failed parse, so the caller
			// cannot tell either case from empty data.
			RuntimeLogger.logError(1, "No topology data to build the model from");
			return model;
		}
		ModelBuilderHandler handler = new ModelBuilderHandler(model);
		try
		{
			// The handler adds to the model as SAX events arrive, so an exception leaves
			// everything read before it in the model.
			SAXParserFactory.newInstance().newSAXParser().parse(inputStream, handler);
		}
		catch (Exception e)
		{
			// Logged and not rethrown, so buildModel returns a model even after a failure.
			RuntimeLogger.logError(1, e);
		}
		return model;
	}
}
