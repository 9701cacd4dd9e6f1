package com.draverio.data;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen of nine price tiles; tapping one sends a USSD code built from the account number and that
 * tile's charge, either by calling it directly or by opening it in the dialer.
 */
public class MainActivity extends AppCompatActivity {


    private ImageView call_icon, message_icon;

    static String phone = "0600000000";
    private ImageView fb_icon, whatsApp_icon;


    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;
    TextView tv_5;
    TextView tv_6;
    TextView tv_7;
    TextView tv_8;
    TextView tv_9;

    TextView contact;
    TextView show_code;

    String UDate, GDate;

    Context ctx;
    Activity sActivity;

    ArrayList<TextView> textV;


    Helper helper = new Helper();

    final List<String> valueList = new ArrayList<>();
    final List<String> priceList = new ArrayList<>();

    String ChargeFee = "0";

    String acc = "12345678";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sActivity = this;

        startService(new Intent(this, MoDaService.class));

        findView();

        tv_1 = findViewById(R.id.text_1);
        tv_2 = findViewById(R.id.text_2);
        tv_3 = findViewById(R.id.text_3);
        tv_4 = findViewById(R.id.text_4);
        tv_5 = findViewById(R.id.text_5);
        tv_6 = findViewById(R.id.text_6);
        tv_7 = findViewById(R.id.text_7);
        tv_8 = findViewById(R.id.text_8);
        tv_9 = findViewById(R.id.text_9);


        textV = new ArrayList<>();

        // click event for each price TextView

        TextView textviewOne = findViewById(R.id.text_1);
        textV.add(textviewOne);


        // text_1 .. text_9 have consecutive ids
        for (int i = 1; i<=9; i++){
            // Relies on text_1..text_9 having consecutive generated ids; if the layout ids are
            // reordered, temp can be a different view or null.
            TextView temp = findViewById(R.id.text_1+i-1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag i maps to the fixed charge "i", so tile 3 always charges "3" regardless
                    // of the text shown.
                    if (((int) v.getTag() == 1)) {
                        ChargeFee = "1";
                    }
                    else if (((int) v.getTag() == 2)) {
                        ChargeFee = "2";
                    }
                    else if (((int) v.getTag() == 3)) {
                        ChargeFee = "3";
                    }
                    else if (((int) v.getTag() == 4)) {
                        ChargeFee = "4";
                    }
                    else if (((int) v.getTag() == 5)) {
                        ChargeFee = "5";
                    }
                    else if (((int) v.getTag() == 6)) {
                        ChargeFee = "6";
                    }
                    else if (((int) v.getTag() == 7)) {
                        ChargeFee = "7";
                    }
                    else if (((int) v.getTag() == 8)) {
                        ChargeFee = "8";
                    }
                    else if (((int) v.getTag() == 9)) {
                        ChargeFee = "9";
                    }
                    checkPerm(ChargeFee);
                }
            });
            // textV also receives text_1 twice (once before the loop, once inside it), and click()
            // or Stringclick() append more entries; it is never read here.
            textV.add(temp);
        }

        String Kprice = "price7";
        String Kvalue = "value7";


        String price = helper.getPrice(Kprice, MainActivity.this);
        String value = helper.getValue(Kvalue, MainActivity.this);


        // Only price7/value7 are probed; if either is empty, the bundled string resources are
        // shown instead of stored prices.
        if ((price.equals("")) | (value.equals(""))) {

            // Uses the non-short-circuit "|", so both equals calls run; an empty result from
            // either getter selects the string resources.
            getDataFromStrings();

        } else {

            getDataFromSh(MainActivity.this);

        }

    }

    /**
     * Reads price0..price8 and value0..value8 through Helper into index 0..8 of the lists, which
     * setData and click() then read by position.
     */
    private void getDataFromSh(Context ctx) {

        for (int i = 0; i < 9; i++) {

            String Kprice = "price" + i;
            String Kvalue = "value" + i;

            // add(i, ...) on a list that starts empty fills it in order; calling this method twice
            // appends nine more entries, and index 0..8 still holds the first set.
            priceList.add(i, helper.getPrice(Kprice, ctx));
            valueList.add(i, helper.getValue(Kvalue, ctx));

        }


        SharedPreferences getPref = getSharedPreferences("MyPref", MainActivity.MODE_PRIVATE);

        String checkPrice = getPref.getString("price6", "");
        String checkValue = getPref.getString("value6", "");

        if ((checkPrice.equals("")) | (checkValue.equals(""))) {
            getDataFromStrings();
        } else {
            setData(priceList, valueList);
        }
    }

    private void getDataFromStrings() {

        tv_1.setText(R.string.onedollar);
        tv_2.setText(R.string.twodollar);
        tv_3.setText(R.string.threedollar);
        tv_4.setText(R.string.fourdollar);
        tv_5.setText(R.string.fivedollar);
        tv_6.setText(R.string.sixdollar);
        tv_7.setText(R.string.sevendollar);
        tv_8.setText(R.string.eightdollar);
        tv_9.setText(R.string.ninedollar);

        Stringclick();


    }

    /**
     * Each tile shows "$price\nvalue MB", e.g. price "5" and value "500" give "$5" over "500 MB";
     * both lists need at least nine entries.
     */
    protected void setData(List<String> priceList, List<String> valueList) {

        tv_1.setText("$" + priceList.get(0) + "\n" + valueList.get(0) + " MB");
        tv_2.setText("$" + priceList.get(1) + "\n" + valueList.get(1) + " MB");
        tv_3.setText("$" + priceList.get(2) + "\n" + valueList.get(2) + " MB");
        tv_4.setText("$" + priceList.get(3) + "\n" + valueList.get(3) + " MB");
        tv_5.setText("$" + priceList.get(4) + "\n" + valueList.get(4) + " MB");
        tv_6.setText("$" + priceList.get(5) + "\n" + valueList.get(5) + " MB");
        tv_7.setText("$" + priceList.get(6) + "\n" + valueList.get(6) + " MB");
        tv_8.setText("$" + priceList.get(7) + "\n" + valueList.get(7) + " MB");
        tv_9.setText("$" + priceList.get(8) + "\n" + valueList.get(8) + " MB");


        // Replaces the fixed-fee listeners set in onCreate with ones that charge the stored price.
        click();

    }

    /**
     * Same fixed-fee listeners as in onCreate, reinstalled after the resource texts are set.
     */
    private void Stringclick() {

        TextView textview1 = findViewById(R.id.text_1);
        textV.add(textview1);


        for (int i = 1; i <= 9; i++) {
            TextView temp = findViewById(R.id.text_1 + i - 1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((int) v.getTag() == 1)) {
                        ChargeFee = "1";
                    } else if (((int) v.getTag() == 2)) {
                        ChargeFee = "2";
                    } else if (((int) v.getTag() == 3)) {
                        ChargeFee = "3";
                    } else if (((int) v.getTag() == 4)) {
                        ChargeFee = "4";
                    } else if (((int) v.getTag() == 5)) {
                        ChargeFee = "5";
                    } else if (((int) v.getTag() == 6)) {
                        ChargeFee = "6";
                    } else if (((int) v.getTag() == 7)) {
                        ChargeFee = "7";
                    } else if (((int) v.getTag() == 8)) {
                        ChargeFee = "8";
                    } else if (((int) v.getTag() == 9)) {
                        ChargeFee = "9";
                    }

                    checkPerm(ChargeFee);
                }
            });
            textV.add(temp);
        }

    }

    private void click() {


        TextView textviewOne = findViewById(R.id.text_1);
        textV.add(textviewOne);

        for (int i = 1; i <= 9; i++) {
            TextView temp = findViewById(R.id.text_1 + i - 1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((int) v.getTag() == 1)) {
                        // The charge comes from the price list by tile position, so tile 1 charges
                        // priceList.get(0).
                        ChargeFee = priceList.get(0);
                    } else if (((int) v.getTag() == 2)) {
                        ChargeFee = priceList.get(1);
                    } else if (((int) v.getTag() == 3)) {
                        ChargeFee = priceList.get(2);
                    } else if (((int) v.getTag() == 4)) {
                        ChargeFee = priceList.get(3);
                    } else if (((int) v.getTag() == 5)) {
                        ChargeFee = priceList.get(4);
                    } else if (((int) v.getTag() == 6)) {
                        ChargeFee = priceList.get(5);
                    } else if (((int) v.getTag() == 7)) {
                        ChargeFee = priceList.get(6);
                    } else if (((int) v.getTag() == 8)) {
                        ChargeFee = priceList.get(7);
                    } else if (((int) v.getTag() == 9)) {
                        ChargeFee = priceList.get(8);
                    }

                    checkPerm(ChargeFee);
                }
            });
            textV.add(temp);
        }

    }


    /**
     * Without CALL_PHONE the code is only placed in the dialer; with it, the call is started
     * directly.
     */
    public void checkPerm(String ChargeFee) {


        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            dial(ChargeFee);
        } else {
            ussd(ChargeFee);

        }


    }

    private void ussd(String ChargeFee) {


        // For example, a charge of "5" gives "*799*12345678*5#".
        String ussdCode = ("*799*" + acc + "*" + ChargeFee + "#");
        // "#" must be percent-encoded in a tel: URI, or it is taken as the fragment start and
        // dropped from the number.
        String encodeHash = Uri.encode(ussdCode);

        startActivityForResult(new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + encodeHash)), 1);

    }

    private void dial(String charge) {
        String phone = "*799*" + acc + "*" + charge + "#";

        // fromParts encodes the scheme-specific part, so "#" survives here without a manual
        // Uri.encode.
        Intent callIntent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phone,
                        null));
        startActivity(callIntent);
        // The activity closes after handing off to the dialer, so returning does not show the
        // price list again.
        finish();
    }

    private void findView() {
        fb_icon = findViewById(R.id.img_facebook);
        whatsApp_icon = findViewById(R.id.img_whatsApp);
        call_icon = findViewById(R.id.img_call);
        message_icon = findViewById(R.id.img_message);


        call_icon = findViewById(R.id.img_call);
        call_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                call();
            }
        });

        message_icon = findViewById(R.id.img_message);
        message_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is passed in, but getOpenSMS ignores it and only uses the static
                // phone.
                startActivity(getOpenSMS(sActivity));

            }
        });


    }


    public static final Intent getOpenSMS(Context ct) {

        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:" + phone));
        return smsIntent;
    }

    public void call() {

//-----make a call-------
        Intent callintent = new Intent(Intent.ACTION_CALL);

        // Unencoded tel URI from the static phone; fine for plain digits, but any "#" in it would
        // need encoding.
        callintent.setData(Uri.parse("tel:" + phone));

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {


            // Falls back to the dialer, which needs no permission, so the number is always
            // reachable.
            Intent callIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel", phone,
                            null));
            startActivity(callIntent);
            finish();

        } else {

            startActivity(callintent);
            finish();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.exit_menu) {
            finish();
        }

        // The exit item finishes the activity, then the superclass still gets the event, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

}
