/*
 * Hosts the exercise entry form: two tab pages above a quantity field and an OK button. initViews
 * creates one radio button per title, with an id equal to its index, builds the matching page list
 * and places the cursor under the first tab. Only then does it attach the tab listener, and
 * initData checks the first tab. A record passed to setSelectedPosition becomes the selected
 * contract: its underlying code is looked up when missing, and the maximum quantity is requested.
 * Replies arrive in handleMessage. onClick validates the typed quantity and opens a confirmation
 * dialog, and submitExercise sends the order.
 */
package com.sellalia.fragment;

import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.sellalia.bean.OptionInfoRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.OrderRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.view.OrderConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = ExerciseFragment.class.getSimpleName();
    private RadioGroup tabGroup;
    ImageView cursorView;
    /**
     * Pages are held in the same order as tabTitles, so a tab's index, which is also its radio
     * button id, selects its page.
     */
    List<BaseFragment> fragments;
    private EditText numEdit;
    private TextView nameText;
    /**
     * The contract chosen for exercise. It is null until setSelectedPosition runs, and onClick
     * checks for that before going on.
     */
    private OrderItem selectedItem;
    private Button okButton;

    int cursorOffset = 0;// 滑条动态图片X轴偏移量
    int cursorWidthDp = 60;

    /**
     * Starts at -1, an index no tab has.
     */
    int currentTab = -1;
    private int tabWidth = 0;

    private String[] tabTitles = new String[]{"持仓","被指派"};

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ql_fragment_exercise, container, false);
    }

    @Override
    public void initViews() {
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        numEdit = (EditText) rootView.findViewById(R.id.et_num);
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rl_tab);
        ColorStateList colors = cn.feng.skin.manager.loader.SkinManager.getInstance().convertToColorStateList(R.color.text_main_red_selector);
        int size = tabTitles.length;
        for(int i=0 ; i<size ; i++){
            RadioButton radioButton = new RadioButton(context);
            // Ids run from 0 to size-1 and equal the tab's position in tabTitles and fragments.
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(tabTitles[i]);
            radioButton.setTextColor(colors);
            radioButton.setTextSize(18);
            // Each tab gets an equal share of the screen width, e.g. 540 px each for two tabs on a
            // 1080 px screen.
            tabGroup.addView(radioButton, screenWidth/size, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        initPages();
        initCursor();
        // Attached last so that the pages and cursor already exist when the first check event
        // fires.
        tabGroup.setOnCheckedChangeListener(new ExerciseTabChangeListener(this));
    }

    @Override
    public void initData() {
        // Checking the first tab here makes the tab listener receive the initial selection.
        View view = tabGroup.getChildAt(0);
        if(view instanceof RadioButton){
            ((RadioButton) view).setChecked(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.d(TAG, "what:"+msg.what+" arg1:"+msg.arg1);
        switch (msg.what) {
            case 100:
                if(msg.arg1 == 212 && msg.obj instanceof TradeResponse){
                    showExerciseHint((TradeResponse) msg.obj);
                }else if(msg.arg1 == 252 && msg.obj instanceof TradeResponse){
                    handleShareholderResponse((TradeResponse) msg.obj);
                }else if(msg.arg1 == 213){
                    if(msg.obj instanceof String){
                        String data = (String) msg.obj;
                        Toast.makeText(context, "委托成功！委托编号："+data, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    private void initCursor() {
        cursorView = (ImageView) rootView.findViewById(R.id.cursor);

        tabWidth = screenWidth / tabTitles.length;// 每个tab页宽度
        // Centres the cursor in the first tab. On a 1080 px screen each tab is 540 px, and if 60dp
        // comes to 180 px, the offset is (540 - 180) / 2 = 180.
        cursorOffset = (int) ((tabWidth - DensityUtils.dip2px(context, cursorWidthDp)) / 2.0f);// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);// 将滑动条画到初始位置
        cursorView.setImageMatrix(matrix);
    }

    private void initPages() {
        fragments = new ArrayList<>();
        ExercisePositionFragment positionFragment = ExercisePositionFragment.newInstance(this);
        ExerciseAssignedFragment assignedFragment = new ExerciseAssignedFragment();
        fragments.add(positionFragment);
        fragments.add(assignedFragment);
    }

    private void showExerciseHint(TradeResponse response){
        String kxqsl = response.getString(27);
        numEdit.setHint("可行权"+kxqsl+"手");
    }

    public void setSelectedPosition(OrderItem record){
        numEdit.setText("");
        selectedItem = record;
        nameText.setText(record.exerciseName);

        // When the record has no underlying code, a position lookup is sent, and
        // handleShareholderResponse later writes the code from a 252 reply. The max-volume query
        // follows at once, so it carries whatever underlyingCode holds at that moment.
        if(TextUtils.isEmpty(selectedItem.underlyingCode)){
            requestShareholderInfo(record.exerciseMarket, record.exerciseCode);
        }

        requestOptionInfo();
    }

    private void requestOptionInfo() {
        if(selectedItem != null) {
            OptionInfoRequest request = new OptionInfoRequest();
            request.o = app.qqAccountInfo.account.fundAccount;
            request.p = app.qqAccountInfo.account.password;
            request.a = selectedItem.holderAccount;
            request.c = selectedItem.exerciseMarket;
            request.d = 39;
            request.g = selectedItem.exerciseOptionType;
            request.b = selectedItem.exerciseCode;
            request.h = selectedItem.underlyingCode;
            request.e = 0;

            app.mTradeqqNet.setHandler(tradeCallback);
            app.mTradeqqNet.queryMaxVolume(request);
        }
    }

    private void requestShareholderInfo(int market, String stockAccount){
        Logger.d(TAG, market +" hydm:"+stockAccount);
        String qqAccount = app.qqAccountInfo.account.fundAccount;

        app.mTradeqqNet.setHandler(tradeCallback);
        app.mTradeqqNet.queryPosition(qqAccount, market, stockAccount, null);
    }

    private void handleShareholderResponse(TradeResponse response){
        // Only the first record is read. Its field 27 becomes the underlying code that later
        // queries and the order send.
        response.moveToFirst();
        selectedItem.underlyingCode = response.getString(27);
        Logger.d(TAG, response.getString(27));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_ok){
            String numString = numEdit.getText().toString().trim();
            if(TextUtils.isEmpty(numString)){
                Toast.makeText(context, "请输入行权数量", Toast.LENGTH_SHORT).show();
                return;
            }
            if(selectedItem == null){
                Toast.makeText(context, "请先选择合约", Toast.LENGTH_SHORT).show();
                return;
            }
            try{
                // parseInt rejects non-digits, blanks inside the text and values beyond int range,
                // but zero and negative numbers pass. The catch also covers any exception from
                // showOrderConfirm, which gets the same toast.
                int num = Integer.parseInt(numString);
                showOrderConfirm(num);
            }catch (Exception ex){
                Toast.makeText(context, "请输入正确的行权数量", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Package-private. It sends the same selected-contract fields and constant as
     * requestOptionInfo, plus the quantity, and does nothing while no contract is selected.
     */
    void submitExercise(int num) {
        if(selectedItem != null) {
            app.mTradeqqNet.setHandler(tradeCallback);
            OrderRequest request = new OrderRequest();
            request.o = app.qqAccountInfo.account.fundAccount;
            request.p = app.qqAccountInfo.account.password;
            request.a = selectedItem.holderAccount;
            request.b = selectedItem.exerciseCode;
            request.c = selectedItem.exerciseMarket;
            request.k = selectedItem.exerciseOptionType;
            request.d = 39;
            request.f = selectedItem.underlyingCode;
            request.g = num;
            app.mTradeqqNet.sendOrder(request);
        }
    }

    private void showOrderConfirm(int num) {
        List<String> list = new ArrayList<>();
        Bundle data = new Bundle();
        list.add("资金账号："+app.qqAccountInfo.account.fundAccount);
        list.add("股东账号："+selectedItem.holderAccount);
        list.add("合约代码："+selectedItem.exerciseCode + "("+selectedItem.exerciseName + ")");
        list.add("行权类型："+selectedItem.exercisableToday);
        list.add("行权价格："+selectedItem.underlyingCode);
        list.add("行权数量："+num);
        // The cast holds because list was created as an ArrayList. The dialog receives the lines
        // under the key order_content.
        data.putStringArrayList("order_content", (ArrayList<String>) list);
        OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(data);
        dialog.setOnConfirmListener(new ExerciseRefreshCallback(this, num));
        dialog.show(getFragmentManager(), "orderConfirmDialog");
    }
}
