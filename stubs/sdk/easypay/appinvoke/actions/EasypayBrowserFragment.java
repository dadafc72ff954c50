package easypay.appinvoke.actions;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Paytm Easypay's browser fragment (the assist panel shown over the bank's payment
 * page). The app only names it as a type; the stand-in adds nothing to a Fragment.
 */
public class EasypayBrowserFragment extends Fragment {
}
