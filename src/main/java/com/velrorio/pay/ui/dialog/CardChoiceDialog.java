/*
 * Shows the given bank cards in a swipeable list inside a themed dialog, with a title and three
 * buttons. The constructor inflates the layout, finds the views, fills the adapter and wires row
 * taps to toggleSelection. The title and all three buttons are public fields that get no listeners
 * here, so the caller sets their text and clicks after construction.
 */
package com.velrorio.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.velrorio.pay.R;
import com.velrorio.pay.data.model.card.BankCard;
import com.velrorio.pay.utils.ui.SwipeListView;

import java.util.ArrayList;

/**
 * The bound cards to pay with: tapping a row checks it, swiping a row left shows its delete area
 * (ChoiceAdapter's right-hand area); then continue, add a card, or cancel.
 */
public class CardChoiceDialog extends Dialog {
    public TextView titleText;
    public SwipeListView cardListLayout;
    public ChoiceAdapter cardAdapter;
    public Button continueButton;
    public Button addCardButton;
    public Button cancelButton;

    public CardChoiceDialog(Context context, ArrayList<BankCard> cards, int theme) {
        super(context, theme);
        setContentView(R.layout.lkl_dialog_card_choice);
        titleText = findViewById(R.id.tv_dialog_title);
        cardListLayout = findViewById(R.id.lv_cards);
        continueButton = findViewById(R.id.btn_continue);
        addCardButton = findViewById(R.id.btn_add_card);
        cancelButton = findViewById(R.id.btn_cancel);
        // The adapter is built only after the list is found, because it takes the list's
        // right-view width as a constructor argument.
        cardAdapter = new ChoiceAdapter(context, cardListLayout.getRightViewWidth());
        // The cards go into the adapter before it is attached, so the list's first layout already
        // has every row.
        cardAdapter.addCards(cards);
        cardListLayout.setAdapter(cardAdapter);
        cardListLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row's index in the adapter; a second tap on the same row
                // toggles it back.
                cardAdapter.toggleSelection(position);
            }
        });
    }
}
