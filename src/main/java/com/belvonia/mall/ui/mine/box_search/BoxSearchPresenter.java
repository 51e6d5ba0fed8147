/*
 * Runs the box code lookup: it posts the code, turns the response into a BoxSheet plus a list of
 * BoxGoods, and hands both to the view. Every outcome ends with hideLoading followed by setData.
 * Server failure, network exception and parse errors all pass a null sheet.
 */
package com.belvonia.mall.ui.mine.box_search;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.BoxGoods;
import com.belvonia.mall.bean.BoxSheet;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxSearchPresenter extends BasePresenter<IBoxSearchView>
{
    private RxAppCompatActivity activity;
    /**
     * The same list is reused for every search and cleared at the start of each one, and this one
     * instance is what the view receives each time.
     */
    private List<BoxGoods> goodsList = new ArrayList<>();

    public BoxSearchPresenter(RxAppCompatActivity activity)
    {
        this.activity = activity;
    }

    public void findByBoxNo(String boxNo)
    {
        mView.showLoading("");
        goodsList.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("boxNo", boxNo);
        OpickLoader.onPost(activity, RequestsURL.findByBoxNo(), map, new DefaultObserver()
        {
            @Override
            public void onSuccess(BaseBean baseBean)
            {
                mView.hideLoading();
                try
                {
                    // The data payload is turned back into JSON with Gson so org.json can read its
                    // sheetMap and boxList entries. Any exception here, such as a missing key,
                    // falls into the catch below.
                    JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    BoxSheet boxSheet = Tools.getGson().fromJson(object.getJSONObject("sheetMap").toString(), BoxSheet.class);

                    if ("cmm".equals(boxSheet.getSheetSource()) && !StringUtil.isEmpty(boxSheet.getDbranchInfoStr()))
                    {
                        // Splits the branch info string at the two returned positions: the man is
                        // [0, index1), the phone is [index1, index2), and the address runs from
                        // index2 to one before the end. For a 30-character string with index1 4
                        // and index2 16, these are characters 0–3, 4–15 and 16–28.
                        int index1 = StringUtil.getCharacterPosition(boxSheet.getDbranchInfoStr(), " ", 1);
                        int index2 = StringUtil.getCharacterPosition(boxSheet.getDbranchInfoStr(), " ", 2);

                        boxSheet.setAppointBranchMan(boxSheet.getDbranchInfoStr().substring(0, index1));
                        boxSheet.setAppointBranchTel(boxSheet.getDbranchInfoStr().substring(index1, index2));
                        boxSheet.setAppointBranchAddress(boxSheet.getDbranchInfoStr().substring(index2, boxSheet.getDbranchInfoStr().length() - 1));
                    }

                    JSONArray array = object.getJSONArray("boxList");
                    for (int i = 0; i < array.length(); i++)
                    {
                        BoxGoods boxGoods = Tools.getGson().fromJson(array.getJSONObject(i).toString(), BoxGoods.class);
                        goodsList.add(boxGoods);
                    }

                    mView.setData(boxSheet, goodsList);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mView.setData(null, goodsList);
                }
            }

            @Override
            public void onFail(BaseBean baseBean)
            {
                mView.hideLoading();
                mView.setData(null, goodsList);
            }

            @Override
            public void onException(int i, String s)
            {
                mView.hideLoading();
                mView.setData(null, goodsList);
            }
        });
    }
}
