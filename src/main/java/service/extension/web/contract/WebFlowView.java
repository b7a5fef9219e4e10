package service.extension.web.contract;

/** The web dialogs' view: a DeviceView, since they hand themselves to the Device bridge too. */
public interface WebFlowView extends DeviceView {

}
