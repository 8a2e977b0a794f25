/*
 * Opens the DeleteMyAccount screen from Account. The Account activity is not finished, so Back
 * returns to it.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.Account;
import com.belvefen.ui.DeleteMyAccount;

public final class OpenDeleteAccountListener implements View.OnClickListener {
    
    public final Account account;

    
    public OpenDeleteAccountListener(Account account) {
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        var intent = new Intent(this.account, DeleteMyAccount.class);
        
        this.account.startActivity(intent);
    }
}
