/*
 * Looks up the current device's entry in an XML model resource. It creates an SpModel on the
 * <model> start tag and fills that model from the first <sp> tag whose name matches. The result is
 * read through getModel after parse returns.
 */
package com.dorvevo.marketmob.device;

import android.content.res.XmlResourceParser;

import com.dorvevo.marketmob.service.ServiceException;

public class DeviceModelParser {
	private String modelName;
	/**
	 * Replaced by a fresh SpModel at each <model> start tag. After parsing it can be non-null but
	 * empty when no <sp> entry matched.
	 */
	private SpModel model;

	DeviceModelParser(String modelName) {
		this.modelName = modelName;
	}

	public SpModel getModel() {
		return this.model;
	}

	public void parse(XmlResourceParser parser)
			throws ServiceException {
		try {
			// Scanning ends at END_DOCUMENT, at the first matching <sp>, or at the first </model>
			// end tag, so only the first model block is searched.
			for (int eventType = parser.getEventType();; eventType = parser
					.next()) {
				if (eventType == XmlResourceParser.END_DOCUMENT) {
					return;
				}
				if (eventType == XmlResourceParser.START_TAG) {
					if (parser.getName().equals("model")) {
						this.model = new SpModel();
						continue;
					} else if (!parser.getName().equals("sp"))
						continue;
					{
						String name = parser.getAttributeValue(
								null, "name");
						// The match ignores case. A missing name attribute gives null, which never
						// matches.
						if (!this.modelName.equalsIgnoreCase(name))
							continue;
						// An <sp> tag before any <model> tag leaves model null, so this call
						// throws and comes out as ServiceException code 5.
						this.model.setName(name);
						String inFlash = parser
								.getAttributeValue(null, "inflash");
						this.model.setInFlash(inFlash);
						// stop at the first matching device entry
						return;
					}
				} else if ((eventType == XmlResourceParser.END_TAG)
						&& (parser.getName().equals("model")))
					break;
			}
		} catch (Exception exception){
			exception.printStackTrace();
			// A ServiceException is rethrown unchanged. Every other failure, including XML and I/O
			// errors, becomes code 5.
			if (exception instanceof ServiceException)
				throw (ServiceException) exception;
			throw new ServiceException(5, "数据解析异常");
		}
	}
}
