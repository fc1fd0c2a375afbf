/*
 * Keeps a static registry of installed game controller back-ends and routes an app's queries and
 * lifecycle events to them. Callers first hand over the activity with onCreate, then install
 * controllers by type; each is built with that activity and the given delegate and stored in one
 * shared list. Every query looks up the first installed controller of the requested type and
 * returns a fallback (-1, false, null or an empty ElementState) when none is found. The activity's
 * onResume, onPause and onDestroy must be forwarded here so that every installed controller sees
 * them.
 */
package com.zenlelor.input;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;

/**
 * Note:
 * 1. Use onCreate, onResume, onPause and onDestroy methods.
 * 2. Use NwInputControllerDelegate as delegate for the input controllers detection callbacks like controller connected or disconnected.
 */
public class NwInputControllerLib
{
    /**
     * Static, so one setting applies to the whole process; it is false until
     * setDpadGeneratesKeyEventOnMotionEvent changes it.
     */
    public static boolean dpadGeneratesKeyEventOnMotionEvent = false;
    /** Enable debug traces. */
    public boolean isDebugLogEnabled;
    public int debugLogLevel;
    /**
     * Installed controllers in insertion order; the private addInputController keeps out null and
     * any second instance of the same runtime class.
     */
    static ArrayList<NwInputController> nwInputControllers = new ArrayList<NwInputController>(0);

    /**
     * Set by onCreate and passed to each new controller, so onCreate must run before
     * addInputController or the controller receives a null activity.
     */
    private static Activity mainActivity;

    /**
     * Builds the back-end for the requested type and installs it. Returns false for any type other
     * than MOGA or HID, and for HID on an API level below HONEYCOMB_MR1, in which case nothing is
     * created.
     */
    public static boolean addInputController(NWIC_Type nwControllerType_p,View view_p, NwInputControllerDelegate nwInputControllerDelegate_p)
    {
        boolean isSuccessful = true;
        switch(nwControllerType_p)
        {
            case NWIC_TYPE_MOGA:
                addInputController(new MogaNwInputController(nwControllerType_p, mainActivity, nwInputControllerDelegate_p));
                break;

            case NWIC_TYPE_HID:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                { addInputController(new HIDNwInputController(nwControllerType_p,mainActivity, view_p, nwInputControllerDelegate_p)); }
                else
                { isSuccessful = false; }
                break;

            default:
                isSuccessful = false;
                break;
        }
        return isSuccessful;
    }


    public static boolean removeInputController(NWIC_Type nwControllerType_p)
    {
        boolean isSuccessful;

        // When no controller of this type is installed, the lookup yields null; remove(null) then
        // finds nothing, because the list never holds null, and the error branch is taken.
        isSuccessful = nwInputControllers.remove(getInstalledInputController(nwControllerType_p));
        if (isSuccessful)
        {
            NwicLog.d("Nwic", String.format("addInputController: removed controller with  NWIC_Type: %s", nwControllerType_p));
        }
        else
        {
            NwicLog.e("Nwic", String.format("removeInputController: Error removing controller with  NWIC_Type: %s",nwControllerType_p));
        }
        return isSuccessful;
    }

    /*
     * If controller with the specified NWIC_Type is installed method returns NwInputController object. NULL otherwise.
     **/
    public static NwInputController getInstalledInputController(NWIC_Type nwControllerType_p)
    {
        NwInputController result = null;
        // Linear scan that compares enum values by identity; the first match wins.
        for (NwInputController controller_element : nwInputControllers)
        {
            if (controller_element.nwControllerType == nwControllerType_p)
            {
                result = controller_element;
                break;
            }
        }
        return result;
    }

    public static int getMogaControllerConnected(int mogaControllerType_p)
    {
        // Echoes the queried type back on success, so a caller passing 1 gets 1 when that kind is
        // connected, and -1 when it is not or when no Moga back-end is installed.
        int result = -1;

        NwInputController mogaController = getInstalledInputController(NWIC_Type.NWIC_TYPE_MOGA);
        if (mogaController != null && mogaController instanceof MogaNwInputController)
        {
            boolean isMogaControllerConnected =  ((MogaNwInputController)mogaController).isMogaControllerConnected(mogaControllerType_p);
            if (isMogaControllerConnected)
            { result = mogaControllerType_p; }
        }

        return result;
    }


    public static int getMogaControllerType()
    {
        // -1 means no Moga back-end is installed; otherwise the back-end's own value is returned
        // unchanged.
        int result = -1;

        NwInputController mogaController = getInstalledInputController(NWIC_Type.NWIC_TYPE_MOGA);
        if (mogaController != null && mogaController instanceof MogaNwInputController)
        {
            result =  ((MogaNwInputController)mogaController).getMogaControllerType();
        }

        return result;
    }


    public static boolean isHidControllerConnected()
    {
        boolean result = false;

        NwInputController hidController = getInstalledInputController(NWIC_Type.NWIC_TYPE_HID);
        if (hidController != null && hidController instanceof HIDNwInputController)
        {
            result =  ((HIDNwInputController)hidController).isControllerConnected();
        }

        return result;
    }



    /* This method used to query the controller for the key and motion states.
     * If no controller of the given type is installed, an empty ElementState is returned.
    */
    public static ElementState getStateOfController(NWIC_Type NWIC_Type_P, NWIC_Element paramElement_P)
    {
        // A missing controller yields a new empty ElementState rather than null, so callers can
        // read the result without a null check.
        NwInputController nwInputController = getInstalledInputController(NWIC_Type_P);

        if (nwInputController == null)
        {return new ElementState();}
        else
        {return nwInputController.getElementState(paramElement_P);}
    }

    /* This method pauses or continues the input callbacks of all installed input controllers */
    public static void setPause(boolean isPause_p)
    {
        NwicLog.d("Nwic", String.format("NwInputControllerLib: setPause: %s", isPause_p) );

        // Only sets the isInputCallbacksExecutionPaused field on each installed controller;
        // nothing is stopped or restarted here.
        for (NwInputController nwInputController : nwInputControllers)
        {
            if (nwInputController != null)
            {nwInputController.isInputCallbacksExecutionPaused = isPause_p;}
        }
    }

    /*
    * This method returns true if the element specified with paramElement_P is supported by controller of the type NWIC_Type_P,
    * else false
    * */
    public static boolean isSupportedInputController(NWIC_Type NWIC_Type_P, NWIC_Element paramElement_P)
    {
        // Returns false both when the type is not installed and when the installed controller
        // lacks the element.
        NwInputController nwInputController = getInstalledInputController(NWIC_Type_P);
        if (nwInputController != null)
        { return nwInputController.isElementSupported(paramElement_P); }

        return false;
    }

    public static String getLibVersion()
    {
        return "1.1.6";
    }

    public static String getInputControllerName(NWIC_Type nwControllerType_p)
    {
        String result = null;
        NwInputController nwInputController = getInstalledInputController(nwControllerType_p);

        if (nwInputController != null)
        {
            result= nwInputController.getInputControllerName();
        }
        return result;
    }

    public void startWirelessControllersDiscovery(NWIC_Type NWIC_Type_P)
    {
    }

    public static void abortWirelessControllersDiscovery(NWIC_Type NWIC_Type_P)
    {

    }

    // Internal function: adds the controller only if no controller of the same class is installed yet.

    private static boolean addInputController(NwInputController nwInputController_p)
    {
        boolean result = false;

        if (nwInputController_p != null)
        {
            // Runtime class names are compared, so a second MogaNwInputController is rejected even
            // when it has a different delegate, and false is returned without touching the list.
            int countInstances = 0;
            for (NwInputController element : nwInputControllers)
            {
                String className_element =element.getClass().getName();
                String className_controller =nwInputController_p.getClass().getName();

                if (className_element.equals(className_controller))
                { countInstances++; }
            }

            if (countInstances == 0)
            {
                nwInputControllers.add(nwInputController_p);
                result = true;
            }
        }

        return result;
    }



    // Activity methods calls.

    public static void onCreate(Activity mainActivity_p)
    {
        mainActivity = mainActivity_p;
    }

    public static void onResume()
    {
        // Calls are forwarded in installation order; a controller added after onResume does not
        // get this call until the next resume.
        for (NwInputController element : nwInputControllers)
        { element.onResume(); }
    }

    public static void onPause()
    {
        for (NwInputController element : nwInputControllers)
        { element.onPause(); }
    }

    public static void onDestroy()
    {
        for (NwInputController element : nwInputControllers)
        { element.onDestroy(); }
    }

    public static void setDpadGeneratesKeyEventOnMotionEvent(boolean setDpadgeneratessKeyEvent){
    	dpadGeneratesKeyEventOnMotionEvent = setDpadgeneratessKeyEvent;
    }

}
