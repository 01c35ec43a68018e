/*
 * Fragment whose view is the header_acc_kit layout, with its header text set to the confirm-phone
 * string.
 */
package br.com.melvinor.passenger.taximachine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HeaderFragment extends Fragment {

    Fragment customFragment;
    View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        fragmentView = inflater.inflate(R.layout.header_acc_kit, container,  false);
        TextView txtHeader = (TextView) fragmentView.findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.confirmarTelefone);
        return fragmentView;
    }

    /**
     * Only stores the reference; nothing in this class reads customFragment.
     */
    public void addFragment(Fragment f) {
        this.customFragment = f;
    }
}
