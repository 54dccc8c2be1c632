/*
 * Lets the member pick an image for each of four document types. The picked content is copied to a
 * cache file and uploaded with an "uploadfile" GetDataAsyncTask, whose result returns on the
 * "com.emedilinqe.uploaddocument" broadcast. docTypes, rowIds and statusIds are parallel arrays in
 * which index i is one document; its picker uses request code i + 1, which onActivityResult turns
 * back into the index. The request code of the latest upload is kept in pending_code, so the
 * success reply marks that row "Uploaded". Finish resets "s_isLogin" to 0 and opens LoginActivity.
 */
package com.galviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Registration step 5: one picked image per member document, each uploaded as soon as it is picked. */
public class RegistrationDocumentsActivity extends AppCompatActivity implements StringUtils {

    private static final String UPLOAD_BROADCAST = "com.emedilinqe.uploaddocument";

    // Row i uses request code i + 1
    final String[] docTypes = {_USER_ID_FRONT, _USER_ID_BACK, _USER_ID_BIRTH_CERTIFICATE, _USER_ID_MARRIAGE_CERTIFICATE};
    final int[] rowIds = {R.id.ll_doc_id_front, R.id.ll_doc_id_back, R.id.ll_doc_birth_certificate, R.id.ll_doc_marriage_certificate};
    final int[] statusIds = {R.id.tv_doc_id_front_status, R.id.tv_doc_id_back_status,
            R.id.tv_doc_birth_certificate_status, R.id.tv_doc_marriage_certificate_status};

    /**
     * Filled in initItWidgets and sized from docTypes, so every index of the parallel arrays has a
     * view.
     */
    View[] rows = new View[docTypes.length];
    TextView[] tv_statuses = new TextView[docTypes.length];
    Button bt_finish;
    Context mContext;
    String pid;
    /**
     * Request code of the most recently started upload. Only one is kept, and every success reply
     * marks that row.
     */
    int pending_code;
    boolean receiverRegistered = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_documents);
        initItWidgets();

        mContext = getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);
        pid = SharedPreferencesMedilinque.getString("pId", "0");

        showViews();
    }

    void initItWidgets() {
        for (int i = 0; i < docTypes.length; i++) {
            rows[i] = findViewById(rowIds[i]);
            tv_statuses[i] = (TextView) findViewById(statusIds[i]);
        }
        bt_finish = (Button) findViewById(R.id.bt_finish_documents);
    }

    void showViews() {
        registerReceiver(uploadReceiver, new IntentFilter(UPLOAD_BROADCAST), Manifest.permission.ASYNC_RESULT, null);
        receiverRegistered = true;

        onClicks();
    }

    void onClicks() {
        for (int i = 0; i < docTypes.length; i++) {
            // A final copy is made per iteration so each listener keeps its own code; for example,
            // the ID back at index 1 uses code 2.
            final int code = i + 1;
            rows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.setType("image/*");
                    startActivityForResult(pick, code);
                }
            });
        }

        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration ends here: the step flag goes back to 0 and the login screen
                // replaces this one.
                SharedPreferencesMedilinque.putInt("s_isLogin", 0);
                startActivity(new Intent(RegistrationDocumentsActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, empty results and codes outside 1 to docTypes.length are ignored, so
        // only these rows' results reach the arrays.
        if (resultCode != RESULT_OK || data == null || data.getData() == null
                || requestCode < 1 || requestCode > docTypes.length) {
            return;
        }
        String docType = docTypes[requestCode - 1];
        // There is one cache file per document type, so picking again for the same row replaces
        // the earlier copy.
        File file = new File(getCacheDir(), docType + ".jpg");
        // Both streams are closed when the block ends, even after a failed read.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream, writing only
            // the n bytes actually read.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            ShowLogToast.ShowLog("Document copy error-->" + e.getMessage());
            ShowLogToast.ShowToast(mContext, "Could not read the selected file", Toast.LENGTH_SHORT);
            // No upload is started when the copy fails.
            return;
        }
        pending_code = requestCode;
        // Sends, in order: member id, file path, document type, member id again, and the request
        // code as text.
        new GetDataAsyncTask("uploadfile", UPLOAD_BROADCAST)
                .execute(pid, file.getAbsolutePath(), docType, pid, String.valueOf(requestCode));
    }

    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    switch (bundle.getString("broadcast_type")) {
                        case "async_task":
                            getAsyncResult(bundle);
                            break;
                    }
                }
            } catch (Exception ex) {
                ShowLogToast.ShowLog("Upload Broadcast error-->" + ex.getMessage());
            }
        }
    };

    void getAsyncResult(Bundle bundle) {
        int status_code_async = bundle.getInt("status_code_async");
        String message_async = bundle.getString("message_async");
        String type_async = bundle.getString("type_async");

        switch (status_code_async) {
            case 0:
                ShowLogToast.ShowToast(mContext, message_async, Toast.LENGTH_SHORT);
                break;
            case 1:
                switch (type_async) {
                    case "uploadfile":
                        // pending_code is 1-based, hence the minus one.
                        tv_statuses[pending_code - 1].setText("Uploaded");
                        break;
                }
                break;
            case 2:
                ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            registerReceiver(uploadReceiver, new IntentFilter(UPLOAD_BROADCAST), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(uploadReceiver);
        }
        receiverRegistered = false;
    }
}
