/*
 * A quantity picker: a decrement button and an increment button keep a count between 1 and 99, and
 * text views show the count plus the unit gold value and unit cost multiplied by it. The layout is
 * inflated into this view during construction, but its children are looked up and wired only in
 * onFinishInflate, which the framework calls when this Counter is itself inflated from XML; update
 * and clicks depend on that. Each click refreshes the display and then reports the new count to
 * the listener.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.poker.resource.R;

public class Counter extends LinearLayout implements View.OnClickListener {
	private short					countValue = 1;
	private TextView 				tvGold;
	private TextView 				tvCostGold;
	private Button					btnPlus;
	private Button					btnAdd;
	private TextView 				tvCount;
	View view;
	private CounterChangeListener 	listener;

	public Counter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Counter(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tvGold = (TextView) findViewById(R.id.view_counter_gold);
		tvCostGold = (TextView) findViewById(R.id.view_cost_price_gold);
		btnPlus = (Button) findViewById(R.id.view_counter_plus);
		btnAdd = (Button) findViewById(R.id.view_counter_add);
		tvCount = (TextView) findViewById(R.id.view_counter_count);
		btnAdd.setOnClickListener(this);
		btnPlus.setOnClickListener(this);
	}

    private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.view_counter, null);
		addView(view);
	}

	private void updatePlusView(boolean enabled) {
		btnPlus.setBackgroundResource(enabled ? R.drawable.counter_plus :  R.drawable.counter_plus_disable);
	}

	private void updateAddView(boolean enabled) {
		btnAdd.setBackgroundResource(enabled ? R.drawable.counter_add : R.drawable.counter_add_disable);
	}

    private void updateCount(String countValue) {
        tvCount.setText(countValue);
    }

	private void updateGold(String goldValue) {
		tvGold.setText(goldValue);
	}

	private void updateGoldCost(String goldValueCost) {
		tvCostGold.setText(goldValueCost);
	}


    @Override
    public void onClick(View v) {
        // Despite its id, view_counter_plus lowers the count; any other clicked view, in practice
        // the add button, raises it.
        if (v.getId() == R.id.view_counter_plus) {
        	countValue --;
			if (countValue < 1) {
				countValue = 1;
			}
        } else {
			countValue ++;
			// Because of the clamp, a click at the limit still notifies the listener with the
			// unchanged value, e.g. add at 99 reports 99.
			if (countValue > 99) {
				countValue = 99;
			}
        }
		update();
        if (listener != null) {
            listener.onCounterChange(this, countValue);
        }
    }

	public void setListener(CounterChangeListener counterChangeListener) {
		listener = counterChangeListener;
	}

	public int getCountValue() {
		return countValue;
	}

	private int goldValue;
	private int goldValueCost;
	/**
	 * Only stores unit values; nothing is shown until update is called.
	 */
	public void setGold(int gold, int goldCost) {
		goldValue = gold;
		goldValueCost = goldCost;
	}

	public int getGoldValue() {
		// Totals use the current count, e.g. a unit of 50 at count 3 gives 150.
		return goldValue * countValue;
	}

	public int getGoldCost() {
		return goldValueCost * countValue;
	}

	/**
	 * No clamp here, and only the decrement background is refreshed; the count and gold texts stay
	 * as they were until update.
	 */
	public void setValue(short count) {
		countValue = count;
		updatePlusView(countValue > 1);
	}

	public void update() {
		updateCount(String.valueOf(countValue));
		updateGold(String.valueOf(getGoldValue()));
		final int costValue = getGoldCost();
		// A cost of zero or less passes null, which leaves the cost text empty.
		updateGoldCost(costValue > 0 ? String.valueOf(costValue) : null);
		updatePlusView(countValue > 1);
		updateAddView(countValue < 99);
	}

	public interface CounterChangeListener {
		public void onCounterChange(View view, short count);
	}
}
