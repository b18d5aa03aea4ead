/*
 * Shows a two-tab store of chip packs and gold packs, and starts a purchase for the pack the user
 * taps. Product data is a JSON array string, taken first from Configuration's cached data in
 * setupControls and then from a web request run on a background thread each time the activity
 * starts. The handler reparses that text on the main thread and falls back to the cached data if
 * either list comes out empty. getProduct splits the array into chip packs (pc_type "2") and gold
 * packs, which refill the golds and chips lists that the two grid adapters hold by reference. Taps
 * go to BillingManager, and its results come back through onPurchaseBack and onActivityResult.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.livesupport.ActivityLiveSupport;
import com.syvitia.pokerdeluxe.offer.OfferMgr;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ActivityMall extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BillingManager.PurchaseCallBack {

    /**
     * Maps a base pc_point string to the drawable for that pack. It is filled once by initIconMap
     * in setupControls and read only through getIcon.
     */
    HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
    private Button btnTabLeft, btnTabRight, btnCancel;
    private GridView chipsGridView, goldsGridView;
    private ProductAdapter chipsAdapter;
    private ProductAdapter2 goldsAdapter;
    private LayoutInflater factory;
    /**
     * Latest product JSON text. setupControls, the download thread and the handler fallback write
     * it, and only loadProduct parses it.
     */
    String productJsonArray = null;

    /**
     * These two list objects are handed to the adapters and never replaced. loadProduct clears and
     * refills them in place, so notifyDataSetChanged alone is enough to refresh the grids.
     */
    private ArrayList<Product> golds = new ArrayList<Product>();
    private ArrayList<Product> chips = new ArrayList<Product>();

    /**
     * Selects the tab that tabSwitch shows: true for chips, false for gold. It is seeded from the
     * "showChips" intent extra, which defaults to true.
     */
    private boolean showChips = true;

    /**
     * The handler is bound to the main looper, since activities are constructed on the main
     * thread, so parsing and adapter updates run there after the download thread has stored its
     * text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the downloaded text fails to parse, loadProduct leaves the lists as they were, so
            // the check below sees the earlier cached products.
            loadProduct();
            // fall back to the cached product data when the downloaded list is incomplete
            if (chips == null || chips.size() <= 0 || golds == null || golds.size() <= 0) {
                // Both lists are rebuilt from the cache, so a download that lacks only one
                // category is dropped entirely.
                productJsonArray = Configuration.getProductData();
                loadProduct();
            }
            chipsAdapter.notifyDataSetChanged();
            goldsAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Keys must match pc_point exactly as a string. Several points share one drawable.
     */
    private void initIconMap() {
        iconMap.put("360000000", R.drawable.getchips_c02);
        iconMap.put("351000000", R.drawable.getchips_c02);
        iconMap.put("180000000", R.drawable.getchips_c03);
        iconMap.put("37500000", R.drawable.getchips_c04);
        iconMap.put("3750000", R.drawable.getchips_c05);
        iconMap.put("1875000", R.drawable.getchips_c06);
        iconMap.put("750000", R.drawable.getchips_c07);
        iconMap.put("2500", R.drawable.getchips_g02);
        iconMap.put("1725", R.drawable.getchips_g03);
        iconMap.put("900", R.drawable.getchips_g03);
        iconMap.put("375", R.drawable.getchips_g04);
        iconMap.put("60", R.drawable.getchips_g05);
        iconMap.put("30", R.drawable.getchips_g06);
        iconMap.put("12", R.drawable.getchips_g07);
    }

    /**
     * Finds a pack's drawable by its base pc_point, without free points. Unknown points fall back
     * by type: for example, point "5000" with type "2" gets getchips_c05, and with any other type
     * gets getchips_g05.
     */
    private int getIcon(String point, String chipOrGold) {
        if (!iconMap.containsKey(point)) {
            if ("2".equals(chipOrGold)) {
                return R.drawable.getchips_c05;
            }
            return R.drawable.getchips_g05;
        }
        return iconMap.get(point);
    }

    /**
     * Builds a map with keys "golds" and "chips". A malformed array throws from the JSONArray
     * constructor. A bad element, such as one with a missing key or a non-numeric price or point,
     * is caught and skipped, so the other elements still load. Walking from the last index down to
     * 0 puts each list in reverse array order.
     */
    private HashMap<String, ArrayList<Product>> getProduct(String proStr) throws JSONException {
        HashMap<String, ArrayList<Product>> m = new HashMap<String, ArrayList<Product>>();
        JSONArray array = new JSONArray(proStr);
        ArrayList<Product> golds = new ArrayList<Product>();
        ArrayList<Product> chips = new ArrayList<Product>();
        for (int i = array.length() - 1; i >= 0; i--) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                String pcId = jsonObject.getString("pc_id");// 充值类型的唯一标示
                String pcPoint = jsonObject.getString("pc_point");
                // An entry whose base points are exactly "900" is left out of both lists.
                if ("900".equals(pcPoint)) {
                    continue;
                }
                String pcType = jsonObject.getString("pc_type");// 金币或筹码类型
                // pc_flag defaults to 1 when it is missing or not an integer, so the entry is kept
                // rather than dropped.
                int pcFlag = 1;
                try {
                    pcFlag = Integer.valueOf(jsonObject.getString("pc_flag"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The price and both point fields must parse as long; otherwise the outer catch
                // skips the whole element.
                long pccPriceUsd = Long.valueOf(jsonObject.getString("pcc_price_usd"));// 当前货币单价
                String pccPrice_cfg = jsonObject.getString("pcc_price_cfg");// 格式化的价格描述
                String pccMemo = jsonObject.getString("pcc_memo");// 充值道具标签备注
                String pcFreePoint = jsonObject.getString("pc_free_point");// 赠送的
                // The shown amount is base points plus free points. For example, pc_point "750000"
                // with pc_free_point "250000" gives 1000000.
                long pcPointValue = Long.valueOf(pcPoint) + Long.valueOf(pcFreePoint);// 道具数量
                String end = "%.3";
                String oldAmount = null;
                // Only chip packs get a comparison amount, one fifth of the base points: for
                // "750000" that is 150000 before getValueAuto10K formats it. Gold packs keep null.
                if ("2".equals(pcType)) {
                    oldAmount = StringUtil.getValueAuto10K(Long.valueOf(pcPoint) / 5);
                }

                int icon = getIcon(pcPoint, pcType);
                Product product;
                // Price unit and mark are read from Configuration at parse time, so every product
                // from one parse shares them.
                product = new Product(pcId, pccPriceUsd, pccPrice_cfg, oldAmount, StringUtil.getValueAuto10K(pcPointValue, end), pccMemo, icon, pcFlag, Configuration.getPriceUnit(), Configuration.getPriceMark());
                // Any pc_type other than "2" counts as gold.
                if (!"2".equals(pcType)) {
                    golds.add(product);
                } else {
                    chips.add(product);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        m.put("golds", golds);
        m.put("chips", chips);
        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mall);

        // setupControls must run first, because it creates the grids and adapters and loads the
        // cached product data.
        setupControls();
        DebugUtil.debug("DialogMall onCreate");
        // This is read before onStart, which is where tabSwitch first applies it.
        showChips = getIntent().getBooleanExtra("showChips", true);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("action_billing_success");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the activity triggers a fresh download. tabSwitch
        // then applies showChips, which setShowChips or a tab click may have changed.
        loadMallDataFromWeb();
        tabSwitch();
    }

    /**
     * Fetches the product list on a new thread. On success it stores the text and posts an empty
     * message to the handler. Any Exception or OutOfMemoryError is swallowed without posting, so
     * the grids keep whatever loadProduct last produced.
     */
    private void loadMallDataFromWeb() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    productJsonArray = NetTool.executeHttpGet(Config.getProducUrl());
                    // The message is posted only after productJsonArray is assigned, so the
                    // handler parses the new text.
                    handler.obtainMessage().sendToTarget();
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // A tab click acts only when that tab is not already selected, so clicking the current tab
        // does nothing.
        if (v == btnTabLeft && !showChips) {
            showChips = true;
            tabSwitch();
        } else if (v == btnTabRight && showChips) {
            showChips = false;
            tabSwitch();
        } else if (v == btnCancel) {
            finish();
        }
    }

    /**
     * Reached from onPurchaseBack when billing reports RESULT_UNSUPPORT_BLILING.
     */
    public void onNotSupport() {
        showAlertDialog(getResources().getString(R.string.billing_support));
    }

    public void onTryAgainLater() {
        Toast.makeText(this, getString(R.string.billing_try_later), Toast.LENGTH_LONG).show();
    }

    /**
     * Only stores the flag. The visible tab changes at the next tabSwitch, which runs in onStart
     * and on tab clicks.
     */
    public void setShowChips(boolean showChips) {
        this.showChips = showChips;
    }

    /**
     * Parses productJsonArray and swaps the result into golds and chips. The lists are cleared
     * only after getProduct returns, so any parse failure leaves their contents untouched.
     */
    private void loadProduct() {
        try {
            HashMap<String, ArrayList<Product>> product = getProduct(productJsonArray);
            golds.clear();
            chips.clear();
            golds.addAll(product.get("golds"));
            chips.addAll(product.get("chips"));
        } catch (Exception e) {
        }
    }

    private void setupControls() {
        factory = LayoutInflater.from(this);
        // Cached data loaded here gives the grids content before the download finishes.
        productJsonArray = Configuration.getProductData();
        btnTabLeft = (Button) findViewById(R.id.dialog_mall_getchips);
        btnTabRight = (Button) findViewById(R.id.dialog_mall_getgold);
        btnCancel = (Button) findViewById(R.id.dialog_mall_cancel);
        chipsGridView = (GridView) findViewById(R.id.dialog_mall_chips_gridview);
        goldsGridView = (GridView) findViewById(R.id.dialog_mall_golds_gridview);

        // live support button
        TextView textview = (TextView) findViewById(R.id.layout_welcome_ls);
        // Underlines the live support text by adding the flag to its existing paint flags.
        textview.getPaint().setFlags(textview.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // With live support, a tap opens the support screen. Without it, the text loses its
        // compound drawables and a tap offers an email with a chosen subject instead.
        if (Configuration.hasLiveSupport()) {
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLiveSupportClicked(v);
                }
            });
        } else {
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLiveSupportClicked();
                }
            });
        }

        ImageView tvFreeChips = (ImageView) findViewById(R.id.dialog_mall_free_chips);
        // The offer image is only ever made visible here; otherwise it keeps the visibility set in
        // the layout. Its click listener is attached in both cases.
        if (OfferMgr.getInstance().normalOfferEnable()) {
            tvFreeChips.setVisibility(View.VISIBLE);
        }
        tvFreeChips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onOfferClicked();
            }
        });

        // The icon map must be filled before loadProduct, because getProduct calls getIcon for
        // each entry. Each adapter must wrap the same list object that loadProduct refills.
        initIconMap();
        loadProduct();
        chipsAdapter = new ProductAdapter(chips);
        goldsAdapter = new ProductAdapter2(golds);

        btnTabLeft.setOnClickListener(this);
        btnTabRight.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        chipsGridView.setOnItemClickListener(this);
        chipsGridView.setAdapter(chipsAdapter);
        goldsGridView.setOnItemClickListener(this);
        goldsGridView.setAdapter(goldsAdapter);
    }

    private void tabSwitch() {
        if (showChips) {
            showChips();
        } else {
            showGold();
        }
    }

    private void showChips() {
        setBackgroundResource(btnTabLeft, R.drawable.tab_left_select);
        setBackgroundResource(btnTabRight, R.drawable.btn_tab_right);
        chipsGridView.setVisibility(View.VISIBLE);
        goldsGridView.setVisibility(View.GONE);
    }

    private void showGold() {
        setBackgroundResource(btnTabLeft, R.drawable.btn_tab_left);
        setBackgroundResource(btnTabRight, R.drawable.tab_right_select);
        chipsGridView.setVisibility(View.GONE);
        goldsGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter for the chips grid. Each cell is built from one Product and shows a struck-through
     * old amount when there is one.
     */
    private class ProductAdapter extends BaseAdapter {
        ArrayList<Product> products = null;

        public ProductAdapter(ArrayList<Product> products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh cell on every call and ignores convertView, so the Holder stored as the
         * tag is never reused. p.type sets the price position and the badge: 1 centres the price
         * and hides the badge, while 2, 3 and 4 put the price on the left with the best-value, hot
         * or new badge. Any other value leaves the badge visible with the layout's image and sets
         * no price text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View view = factory.inflate(R.layout.dialog_getchips_item_normal, null);
            holder.oldAmount = (TextView) view.findViewById(R.id.dialog_getchips_item_old_amount);
            holder.newAmount = (TextView) view.findViewById(R.id.dialog_getchips_item_new_amount);
            holder.memo = (TextView) view.findViewById(R.id.dialog_getchips_item_memo);
            holder.icon = (ImageView) view.findViewById(R.id.dialog_getchips_item_icon);
            holder.rIcon = (ImageView) view.findViewById(R.id.dialog_getchips_item_tip);
            holder.priceDescLeft = (TextView) view.findViewById(R.id.dialog_getchips_item_price_left);
            holder.priceDescCenter = (TextView) view.findViewById(R.id.dialog_getchips_item_price_center);
            view.setTag(holder);
            Product p = products.get(position);
            if (p.oldAmount != null) {
                holder.oldAmount.setVisibility(View.VISIBLE);
                SpannableString spanString = new SpannableString(p.oldAmount);
                StrikethroughSpan span = new StrikethroughSpan();
                spanString.setSpan(span, 0, p.oldAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.oldAmount.setText(spanString);
            } else {
                // GONE removes the old amount row from the layout, whereas an empty memo uses
                // INVISIBLE and keeps its space.
                holder.oldAmount.setVisibility(View.GONE);
            }

            holder.newAmount.setText(p.newAmount);
            if (TextUtils.isEmpty(p.memo)) {
                holder.memo.setVisibility(View.INVISIBLE);
            } else {
                holder.memo.setText(p.memo);
                holder.memo.setVisibility(View.VISIBLE);
            }
            holder.rIcon.setVisibility(View.VISIBLE);

            if (p.type == 1) {
                holder.priceDescCenter.setText(p.priceDesc);
                holder.rIcon.setVisibility(View.GONE);
            } else if (p.type == 3) {
                setImageResource(holder.rIcon, R.drawable.getchips_hot);
                holder.priceDescLeft.setText(p.priceDesc);
            } else if (p.type == 2) {
                holder.priceDescLeft.setText(p.priceDesc);
                setImageResource(holder.rIcon, R.drawable.getchips_bestvalue);
            } else if (p.type == 4) {
                holder.priceDescLeft.setText(p.priceDesc);
                setImageResource(holder.rIcon, R.drawable.getchips_new);
            }

            setImageResource(holder.icon, p.drawableId);

            return view;
        }

        class Holder {
            TextView oldAmount;
            TextView newAmount;
            TextView memo;
            TextView priceDescLeft;
            TextView priceDescCenter;
            ImageView icon;
            ImageView rIcon;
        }
    }

    /**
     * Adapter for the gold grid. It matches ProductAdapter except that it uses a different item
     * layout and has no old amount row.
     */
    private class ProductAdapter2 extends BaseAdapter {
        ArrayList<Product> products = null;

        public ProductAdapter2(ArrayList<Product> products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View view = factory.inflate(R.layout.dialog_getchips_item_normal1, null);
            holder.newAmount = (TextView) view.findViewById(R.id.dialog_getchips_item_new_amount);
            holder.memo = (TextView) view.findViewById(R.id.dialog_getchips_item_memo);
            holder.icon = (ImageView) view.findViewById(R.id.dialog_getchips_item_icon);
            holder.rIcon = (ImageView) view.findViewById(R.id.dialog_getchips_item_tip);
            holder.priceDescLeft = (TextView) view.findViewById(R.id.dialog_getchips_item_price_left);
            holder.priceDescCenter = (TextView) view.findViewById(R.id.dialog_getchips_item_price_center);
            view.setTag(holder);
            Product p = products.get(position);
            holder.newAmount.setText(p.newAmount);
            if (TextUtils.isEmpty(p.memo)) {
                holder.memo.setVisibility(View.INVISIBLE);
            } else {
                holder.memo.setText(p.memo);
                holder.memo.setVisibility(View.VISIBLE);
            }
            holder.rIcon.setVisibility(View.VISIBLE);
            if (p.type == 1) {
                holder.rIcon.setVisibility(View.GONE);
                holder.priceDescCenter.setText(p.priceDesc);
            } else if (p.type == 3) {
                holder.priceDescLeft.setText(p.priceDesc);
                setImageResource(holder.rIcon, R.drawable.getchips_hot);
            } else if (p.type == 2) {
                holder.priceDescLeft.setText(p.priceDesc);
                setImageResource(holder.rIcon, R.drawable.getchips_bestvalue);
            } else if (p.type == 4) {
                holder.priceDescLeft.setText(p.priceDesc);
                setImageResource(holder.rIcon, R.drawable.getchips_new);
            }
            setImageResource(holder.icon, p.drawableId);
            return view;
        }

        class Holder {
            TextView newAmount;
            TextView memo;
            TextView priceDescLeft;
            TextView priceDescCenter;
            ImageView icon;
            ImageView rIcon;
        }
    }

    /**
     * Both grids share this handler. Asking the clicked grid's own adapter for the item picks from
     * the right list. Because this activity is passed as the callback, the purchase result arrives
     * through onPurchaseBack.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product p = (Product) parent.getAdapter().getItem(position);
        BillingManager.getInstance().purchase(this, p.id, this);
    }

    /**
     * Opens the in-app support screen. If toLiveSupport throws, it falls back to starting
     * ActivityLiveSupport with a plain intent.
     */
    private void onLiveSupportClicked(View view) {
        // Open chat page of cs
        try {
            ActivityLiveSupport.toLiveSupport(this, false);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(this, ActivityLiveSupport.class));
        }
    }

    private void onOfferClicked() {
        OfferMgr.getInstance().showNormalOffer(this);
    }

    /**
     * Builds an email intent addressed to the support address from resources, using the given
     * subject. The message/rfc822 type narrows the chooser to apps that handle email. If starting
     * the chooser throws, a toast formatted with "Email" is shown instead.
     */
    private void onLiveSupportClicked(String subject) {
        final Intent itSend = new Intent(Intent.ACTION_SEND);

        final String[] recipients = new String[]{getString(R.string.live_support_email)};
        itSend.putExtra(Intent.EXTRA_EMAIL, recipients);
        itSend.putExtra(Intent.EXTRA_SUBJECT, subject);
        itSend.setType("message/rfc822");

        try {
            startActivity(Intent.createChooser(itSend, getString(R.string.friend_invite_send_via)));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.friend_invite_app_uninstall, "Email"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean needShowWeekTournamentInvite() {
        return false;
    }

    /**
     * Shows a list dialog of subjects from live_support_subject. The selected index reads the same
     * items array, and that string is passed to onLiveSupportClicked(String).
     */
    public void onLiveSupportClicked() {
        DialogInterface.OnClickListener listener;
        final String[] items = getResources().getStringArray(R.array.live_support_subject);

        listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLiveSupportClicked(items[which]);
            }
        };

        new AlertDialog.Builder(this).setTitle(R.string.live_support_dialog_subject).setItems(items, listener).show();
    }

    /**
     * Swallows OutOfMemoryError from loading the drawable, leaving the image as it was instead of
     * crashing the activity.
     */
    private void setImageResource(ImageView imageView, int drawableID) {
        try {
            imageView.setImageResource(drawableID);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Same guard as setImageResource, applied to view backgrounds.
     */
    private void setBackgroundResource(View view, int drawableID) {
        try {
            view.setBackgroundResource(drawableID);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * BillingManager sees every result first; only results it returns false for reach the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps the three billing failures to user messages. Any other result, including success, is
     * ignored here.
     */
    @Override
    public void onPurchaseBack(BillingManager.PurchaseCallBack.PurchaseResult result) {
        switch (result) {
        case RESULT_UNSUPPORT_BLILING: {
            onNotSupport();
        }
            break;
        case RESULT_TRYAGAIN_LATER: {
            onTryAgainLater();
        }
            break;
        case RESULT_UNKNOW_ERROR: {
            onUnknowError();
        }
            break;
        default:
            break;
        }
    }

    private void onUnknowError() {
        showAlertDialog(getResources().getString(R.string.billing_unknow_error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
