/*
 * Checks the invoice head screen in both of its uses: editing the shop's head from the Mine tab,
 * and choosing an invoice for a payment. Each save is checked against the server's head through
 * head(). Field checks run before any save, and the chosen head is handed back as the activity
 * result.
 */
package com.belvonia.mall.mine;

import android.content.Intent;
import android.widget.EditText;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.mine.invoice.Act_Invoice;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: the shop's invoice head, edited at the server, and handed back to the pay screens. */
public class J31InvoiceTest extends MineTest {
    @Test
    public void editedHeadIsSavedAtTheServer() {
        Act_Invoice invoice = open(R.id.tv_invoice, Act_Invoice.class);
        EditText name = invoice.findViewById(R.id.et_invoiceName);
        // The saved head loads asynchronously, so the test waits for the name to fill.
        waitFor("the saved head", () -> name.getText().toString().equals("幸福便利店"));
        assertEquals("91330100MA00000000", text(invoice, R.id.et_invoiceNumber));
        name.setText("");
        click(invoice.findViewById(R.id.tv_saveInvoice));
        // An empty taxpayer name is refused and the screen stays open.
        assertTrue(ShadowToast.showedToast("请填写纳税人名称"));
        name.setText("幸福便利店东城店");
        click(invoice.findViewById(R.id.tv_saveInvoice));
        waitFor("the screen to close", invoice::isFinishing);
        // The server now holds the new taxpayer name.
        assertEquals("幸福便利店东城店", head().get("taxpayer").getAsString());
    }

    @Test
    public void chosenHeadGoesBackToThePayScreen() {
        mineTab();
        // as Act_Pay and AgainPayActivity open it: to choose, no invoice chosen yet
        Intent pick = new Intent(main, Act_Invoice.class).putExtra("useType", 0).putExtra("invoiceType", -1);
        Act_Invoice invoice = show(Act_Invoice.class, pick);
        EditText number = invoice.findViewById(R.id.et_invoiceNumber);
        // A filled tax number shows that the saved head has loaded.
        waitFor("the saved head", () -> number.getText().length() > 0);
        click(invoice.findViewById(R.id.tv_saveInvoice));
        // invoiceType -1 means no type is chosen, so saving first asks for one.
        assertTrue(ShadowToast.showedToast("请选择发票类型"));
        // Choosing the company type makes the tax number required and gives chooseType 1 in the
        // result.
        click(invoice.findViewById(R.id.tv_company));
        number.setText("");
        click(invoice.findViewById(R.id.tv_saveInvoice));
        assertTrue(ShadowToast.showedToast("请填写税务登记证号码"));
        number.setText("91330100MA11111111");
        click(invoice.findViewById(R.id.tv_saveInvoice));
        waitFor("the screen to close", invoice::isFinishing);
        // A saved choice returns result code 101 along with the name and number.
        assertEquals(101, shadowOf(invoice).getResultCode());
        Intent result = shadowOf(invoice).getResultIntent();
        assertEquals(1, result.getIntExtra("chooseType", -1));
        assertEquals("幸福便利店", result.getStringExtra("name"));
        assertEquals("91330100MA11111111", result.getStringExtra("number"));
        assertEquals("91330100MA11111111", head().get("taxNumber").getAsString());
        // no invoice: handed back at once, nothing saved
        Act_Invoice again = show(Act_Invoice.class, pick);
        click(again.findViewById(R.id.tv_noInvoice));
        // No invoice returns chooseType -1; the default 0 shows whether the extra was set.
        assertEquals(-1, shadowOf(again).getResultIntent().getIntExtra("chooseType", 0));
        assertTrue(again.isFinishing());
    }

    /**
     * Reads the first head in the server's selectInvoiceHead response.
     */
    private static JsonObject head() {
        return serverData("supplymini/selectInvoiceHead.do").getAsJsonArray().get(0).getAsJsonObject();
    }
}
