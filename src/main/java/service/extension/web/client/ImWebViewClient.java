package service.extension.web.client;

import service.web.system.AgentWebViewClient;

/** The web client of the web dialogs and the IM view: AgentWebViewClient's load reporting. */
public class ImWebViewClient extends AgentWebViewClient {
}
