// Stand-in for the afzkl colour picker dialog, which no registry serves: a DialogFragment with a
// small palette built in code. Tapping a colour hands it to the activity's
// ColorPickerDialogListener.onColorSelected(id, color) and closes; cancelling (back or a touch
// outside) calls its onDialogDismissed(id).
package afzkl.development.colorpickerview.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

public class ColorPickerDialogFragment extends DialogFragment {

    /** Implemented by the activity that shows the dialog. */
    public interface ColorPickerDialogListener {
        void onDialogDismissed(int dialogId);

        void onColorSelected(int dialogId, int color);
    }

    private static final int[] PALETTE = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE,
            Color.MAGENTA};

    /**
     * The callers give no title or button text; the palette is opaque, so initialColor and
     * showAlpha change nothing here.
     */
    public static ColorPickerDialogFragment newInstance(int dialogId, String title, String okText, int initialColor, boolean showAlpha) {
        ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("id", dialogId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(4);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (final int color : PALETTE) {
            View swatch = new View(getActivity());
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(color);
                }
            });
            grid.addView(swatch, params);
        }
        return grid;
    }

    private void pick(int color) {
        ((ColorPickerDialogListener) getActivity()).onColorSelected(getArguments().getInt("id"), color);
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((ColorPickerDialogListener) getActivity()).onDialogDismissed(getArguments().getInt("id"));
    }
}
