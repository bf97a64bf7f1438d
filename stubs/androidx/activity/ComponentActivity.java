/*
 * Stand-in for androidx.activity's ComponentActivity (an AAR): an Activity with the result API.
 * A launcher starts its contract's intent (permissions go through requestPermissions) under a
 * request code of its own, and the answer goes to the registered callback.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

public class ComponentActivity extends Activity {
    private static final int FIRST_REQUEST_CODE = 0xA000;
    private final List<ActivityResultContract<?, ?>> contracts = new ArrayList<>();
    private final List<ActivityResultCallback<?>> callbacks = new ArrayList<>();

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
                                                                      ActivityResultCallback<O> callback) {
        // Request codes run in registration order from 0xA000, and registering at any time is
        // allowed. androidx draws codes at random in its registry and throws IllegalStateException
        // when an activity registers after it is STARTED.
        int requestCode = FIRST_REQUEST_CODE + contracts.size();
        contracts.add(contract);
        callbacks.add(callback);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                if (contract instanceof ActivityResultContracts.RequestMultiplePermissions) {
                    requestPermissions((String[]) input, requestCode);
                } else {
                    startActivityForResult(contract.createIntent(ComponentActivity.this, input), requestCode);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <O> boolean deliver(int requestCode, int resultCode, Intent data) {
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index < 0 || index >= contracts.size()) {
            return false;
        }
        ActivityResultContract<?, O> contract = (ActivityResultContract<?, O>) contracts.get(index);
        ((ActivityResultCallback<O>) callbacks.get(index)).onActivityResult(contract.parseResult(resultCode, data));
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliver(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent data = new Intent()
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_GRANT_RESULTS, grantResults);
        deliver(requestCode, RESULT_OK, data);
    }
}
