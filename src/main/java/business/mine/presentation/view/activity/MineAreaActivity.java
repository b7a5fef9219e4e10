/*
 * Address list screen with a header and back button, a RecyclerView of addresses and an add
 * button. initViews binds the views, sets the title and fills the list. initListener then wires
 * the add button, which opens the "/user/addarea" route. The adapter is given a fixed two-entry
 * list of strings built in initList.
 */
package business.mine.presentation.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.mine.R;
import business.mine.presentation.view.adapter.MineAreaAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.widget.CustomHeaderView;

public class MineAreaActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /*********************** View **********************/
    private CustomHeaderView header;
    private TextView tvAddArea;
    private RecyclerView rvListArea;


    @Override
    protected Object getLayout() { return R.layout.activity_user_area; }
    @Override
    protected boolean isSlide() {
        return false;
    }
    @Override
    protected  void initViews(Intent savedInstanceState){
        super.initViews(savedInstanceState);
        ARouter.getInstance().inject(this);
        bindViews();
        initHeader();
        initList();
        initState();
    }

    private void bindViews() {
        header = findViewById(R.id.custom_header_view);
        rvListArea = findViewById(R.id.rv_list_area);
        tvAddArea = findViewById(R.id.tv_add_area);
    }
    private void initHeader() {
        if (header.tvCenterTitle != null) {
            header.tvCenterTitle.setText("地址管理");
        }
        if (header.ivLeft != null) {
            header.ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
    private  void initList(){
        ArrayList<String> strings = new ArrayList<>();

        strings.add("1");
        strings.add("2");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MineAreaActivity.this);
        rvListArea.setLayoutManager(linearLayoutManager);
        // Turning nested scrolling off hands scrolling to any outer scroll container, so the list
        // doesn't scroll on its own inside it.
        this.rvListArea.setNestedScrollingEnabled(false);
        MineAreaAdapter mineAreaAdapter = new MineAreaAdapter(strings);
        this.rvListArea.setAdapter(mineAreaAdapter);

        // The listener bounds-checks against the same local list that fills the adapter.
        mineAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Guards against positions past the list, such as 2 or more with two entries.
                if (strings.size()>position){

                }
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Relies on tvAddArea having been bound in initViews.
        tvAddArea.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == tvAddArea){
            // Navigation goes through the router path, so this screen holds no direct reference to
            // the target activity.
            ARouter.getInstance().build("/user/addarea").navigation();
        }
    }

    private void initState() {

    }
}
