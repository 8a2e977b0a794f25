/*
 * Opens the ChangeNumber screen from Account. The Account activity is not finished, so Back
 * returns to it.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.Account;
import com.belvefen.ui.ChangeNumber;

public final class OpenChangeNumberListener implements View.OnClickListener {
    
    public final Account account;

    
    public OpenChangeNumberListener(Account account) {
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        var intent = new Intent(this.account, ChangeNumber.class);
        
        this.account.startActivity(intent);
    }
}
