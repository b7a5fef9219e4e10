/*
 * Holds the video returned by getCustomerVideo: its title, its address and its duration as an int.
 */
package business.video.livingdetails.data.model;

import service.net.model.BaseModel;

public class CustomerVideoEntity extends BaseModel<CustomerVideoEntity> {
    public String title;
    public String video_url;
    public int duration;
}
