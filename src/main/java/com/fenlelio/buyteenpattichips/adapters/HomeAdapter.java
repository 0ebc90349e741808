/*
 * Feeds the home RecyclerView one header row, then one row per card, then one footer row. Position
 * 0 is the header, positions 1 to n show cards 0 to n-1, and n+1 is the footer. View types 0, 1
 * and 2 pick each row's layout and holder. Binding the header fills the offer text, starts an
 * OfferCountDownTimer toward the offer's end time and wires its button to the offer screen. The
 * running timer sits in a shared field that cancelTimer and the timer itself use.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.activities.MainActivity;
import com.fenlelio.buyteenpattichips.models.OfferItem;
import com.fenlelio.buyteenpattichips.session.SessionManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

    public Context context;
    final SessionManager session;
    /**
     * The countdown most recently started by onBindViewHolder; it is null until a header with a
     * future end time is bound.
     */
    CountDownTimer timer = null;
    List<OfferItem> cards;
    private List<OfferItem> headerItems;

    public HomeAdapter(MainActivity mainActivity, List<OfferItem> cards, List<OfferItem> headerItems) {
        this.cards = cards;
        this.headerItems = headerItems;
        this.context = mainActivity;
        session = new SessionManager(context);
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    private boolean isFooterPosition(int position) {
        return position == cards.size() + 1;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, with no header or footer either; otherwise there are two
        // extra rows, e.g. 3 cards give 5 rows.
        return cards != null ? cards.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) return 0;
        else if (isFooterPosition(position)) return 2;
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_item, viewGroup, false);
            viewHolder = new HeaderViewHolder(this, view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_item, viewGroup, false);
            viewHolder = new FooterViewHolder(this, view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_adapter_card, viewGroup, false);
            viewHolder = new CardViewHolder(this, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            // Position minus one skips the header row, e.g. position 1 shows cards.get(0).
            OfferItem card = cards.get(position - 1);
            cardViewHolder.price.setText("Rs. " + card.getPrice());
            cardViewHolder.chips.setText(card.getChips() + " CR.");

            HomeCardClickListener cardClickListener = new HomeCardClickListener(this);

            cardViewHolder.image.setOnClickListener(cardClickListener);
            // The holder goes in the tag so the listener can read its current adapter position at
            // click time.
            cardViewHolder.image.setTag(holder);
            cardViewHolder.buyButton.setOnClickListener(cardClickListener);
            cardViewHolder.buyButton.setTag(holder);
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Java's DecimalFormat uses only the last grouping interval, so this groups by three:
            // 1500000 formats as 1,500,000. Both offer strings below must parse as numbers.
            DecimalFormat myFormatter = new DecimalFormat("##,##,###");

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            Date endDate = null;

            // Header rows exist only at position 0, so this always shows the first item of
            // headerItems.
            OfferItem header = headerItems.get(position);
            headerViewHolder.chips.setText(myFormatter.format(Double.parseDouble(header.getOfferChips())) + " CR. Chips");
            headerViewHolder.discountPrice.setText(" of INR " + myFormatter.format(Double.parseDouble(header.getDiscountPrice())));
            try {
                startDate = dateFormat.parse(header.getStartOfferTime());
                endDate = dateFormat.parse(header.getStopOfferTime());
                // Milliseconds left until the end time, e.g. 5400000 when the offer ends in 90
                // minutes; this is the timer's total length, ticking every 1000 ms.
                long difference = endDate.getTime() - System.currentTimeMillis();

                if (new Date().after(endDate)) {

                    cancelTimer();
                }

                if (endDate.after(new Date())) {

                    timer = new OfferCountDownTimer(this,difference, 1000,headerViewHolder);
                    timer.start();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // This runs before the timer's first tick, which the timer's handler delivers later
            // and which overwrites the text with the countdown. If the end time has passed or a
            // date fails to parse, the start time stays shown.
            headerViewHolder.timerText.setText(header.getStartOfferTime());

            OfferNotificationClickListener notificationClickListener = new OfferNotificationClickListener(this);

            headerViewHolder.buyButton.setOnClickListener(notificationClickListener);
            headerViewHolder.buyButton.setTag(holder);
        }
    }

    void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }
}
