/*
 * Shows bank cards as single-choice list rows. Cards added through addCards are copied into
 * per-position string maps, and getView reads those maps to fill each row's bank name, card-type
 * label and last digits, and to tick its checkbox. Selection lives in checkedStates, keyed by
 * position. toggleSelection keeps at most one key there and mirrors it into the static
 * selectedCheckId. addCards, clearCards and toggleSelection each end with notifyDataSetChanged so
 * the list rebinds its rows.
 */
package com.velrorio.pay.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorio.pay.R;
import com.velrorio.pay.data.model.card.BankCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"InflateParams", "DefaultLocale", "UseSparseArrays"})
public class ChoiceAdapter extends BaseAdapter {

    private Context context;
    // Only the presence of a position key counts as checked; the stored value is always true.
    private Map<Integer, Boolean> checkedStates;// 用于记录每个CheckBox的状态，并保证只可选一个
    // Reassigned on every getView call, so it refers to the right-hand area of the most recently
    // bound row.
    public LinearLayout itemRightLayout;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    ItemClickListener itemClickListener = null;

    private ArrayList<BankCard> bankCards;

    private ArrayList<HashMap<String, String>> displayItems;

    private int itemWidth = 0;

    // Static, so one value is shared by all adapters: the selected position as a decimal string,
    // such as "2", or null after the selection is toggled off.
    public static String selectedCheckId;

    public ChoiceAdapter(Context context, int allWidth) {
        this.context = context;
        this.itemWidth = allWidth;
        bankCards = new ArrayList<BankCard>();
        checkedStates = new HashMap<Integer, Boolean>();
        displayItems = buildDisplayItems();
    }

    // Builds a new list from bankCards in order. Card i gets "checkId" set to i as a string (the
    // third card gets "2"), plus its string fields under the keys getView reads.
    private ArrayList<HashMap<String, String>> buildDisplayItems() {
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < bankCards.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            BankCard bankCard = bankCards.get(i);
            map.put("checkId", i + "");
            map.put("agrNo", bankCard.agrNo);
            map.put("bnkNo", bankCard.bnkNo);
            map.put("bnkName", bankCard.bnkName);
            map.put("crdTyp", bankCard.crdTyp);
            map.put("crdNoLast", bankCard.crdNoLast);
            map.put("bindTyp", bankCard.bindTyp);
            map.put("stokAmtLimit", bankCard.stokAmtLimit);
            map.put("dayAmtLimit", bankCard.dayAmtLimit);
            items.add(map);
        }

        return items;
    }

    @Override
    public int getCount() {
        // Sized from the maps; they match bankCards because addCards rebuilds them and clearCards
        // empties both.
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getBankCard(position);
    }

    public BankCard getBankCard(int position) {
        return bankCards.get(position);
    }

    class ViewHolder {
        LinearLayout rightLayout;
        TextView bankNameView;
        TextView cardTypeView;
        CheckBox checkBox;
        TextView lastNumView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View listItemView, ViewGroup parent) {
        ViewHolder holder;

        // A null view means there is no recycled row, so one is inflated and its child views are
        // looked up once and cached in the tag.
        if (listItemView == null) {
            // First we inflate the view from the resources.
            listItemView = LayoutInflater.from(context).inflate(R.layout.lkl_item_bank_card, null);

            holder = new ViewHolder();

            holder.rightLayout = listItemView
                    .findViewById(R.id.item_right);
            holder.checkBox = listItemView.findViewById(R.id.cb_choose);
            holder.bankNameView = listItemView.findViewById(R.id.tv_bankCardName);
            holder.cardTypeView = listItemView.findViewById(R.id.tv_bankCardType);
            holder.lastNumView = listItemView.findViewById(R.id.tv_lastNum);

            listItemView.setTag(holder);
        } else {
            holder = (ViewHolder) listItemView.getTag();
        }

        itemRightLayout = holder.rightLayout;

        HashMap<String, String> bankCardMap = displayItems.get(position);
        // The tag equals the position as a string, since checkId was built from the card index.
        holder.checkBox.setTag(bankCardMap.get("checkId"));

        // Both branches set the box explicitly, so a recycled view does not keep the previous
        // row's tick.
        if (null != checkedStates && checkedStates.containsKey(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Manipulating the view, not its underlying data.
        String typeCd = bankCardMap.get("crdTyp");
        String typeName = "";
        // Code "0" shows the debit-card label and "1" the credit-card label; any other code leaves
        // the label empty.
        switch (typeCd) {
            case "0":
                typeName = "借记卡";
                break;
            case "1":
                typeName = "信用卡";
                break;
        }

        holder.bankNameView.setText(bankCardMap.get("bnkName"));
        holder.cardTypeView.setText(typeName);
        holder.lastNumView.setText(bankCardMap.get("crdNoLast"));

        // Set the width of the right-hand area of the item
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightLayout.setLayoutParams(rightParams);
        // A new listener bound to this position is attached on each bind, replacing the one from
        // the row this view showed before.
        holder.rightLayout.setOnClickListener(new ItemRightClickListener(this, position));

        return listItemView;
    }

    // Toggling the selected position deselects it (toggling 2 while 2 is selected leaves none);
    // any other position replaces the current selection.
    public void toggleSelection(int pos) {
        if (checkedStates.containsKey(pos)) {
            checkedStates.remove(pos);
            selectedCheckId = null;
        } else {
            // 总保证只有一个CheckBox被选中，如果需要实现多选，只要注释掉下面这行代码即可
            checkedStates.clear();
            checkedStates.put(pos, true);
            selectedCheckId = pos + "";
        }

        notifyDataSetChanged();
    }

    public void addCards(ArrayList<BankCard> bankCardsParam) {
        // Appends without clearing, so repeated calls accumulate cards and existing selection keys
        // stay in place.
        bankCards.addAll(bankCardsParam);

        displayItems = buildDisplayItems();

        notifyDataSetChanged();
    }

    public void clearCards() {
        displayItems.clear();
        bankCards.clear();
        checkedStates.clear();

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
