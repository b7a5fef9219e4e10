/*
 * Builds a reusable header bar by inflating custom_common_header into this RelativeLayout and
 * exposing its three titles and three images as public fields for callers to fill. Every
 * constructor runs initView, so the fields are set during construction, and the center title is
 * always made bold.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uniform.custom.R;

public class CustomHeaderView extends RelativeLayout {
    public TextView tvLeftTitle;
    public TextView tvCenterTitle;
    public TextView tvRightTitle;
    public ImageView ivLeft;
    public ImageView ivOvalLeft;
    public ImageView ivRight;
    private Context context;

    public CustomHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true the inflated children join this layout and inflate returns this
        // view, so the lookups below search those children.
        View view = LayoutInflater.from(this.context).inflate(R.layout.custom_common_header, this, true);
        tvLeftTitle = view.findViewById(R.id.tv_left_title);
        tvCenterTitle = view.findViewById(R.id.tv_center_title);
        tvCenterTitle.setTypeface(null, Typeface.BOLD);
        tvRightTitle = view.findViewById(R.id.tv_right_title);
        ivLeft = view.findViewById(R.id.iv_left);
        ivRight = view.findViewById(R.id.iv_right);
        ivOvalLeft = view.findViewById(R.id.iv_oval_left);
    }

}
