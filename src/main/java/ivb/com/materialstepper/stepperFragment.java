package ivb.com.materialstepper;

import android.support.v4.app.Fragment;

/**
 * Base abstract class of custom fragments.
 */
public abstract class stepperFragment extends Fragment {

    /**
     * This method is called when the next button is pressed.
     * @return true if the operation is performed successfully or its not necessary.
     *          False if something goes wrong.
     * For example a form data validation
     * If it returns false the user will not go forward.
     */
    public abstract boolean onNextButtonHandler();
}
