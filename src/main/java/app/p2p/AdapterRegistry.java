/*
 * Collects device managers from the Android launcher's activity listener list and sends queries
 * and discoverability changes out to them. The constructor calls registerAdapters, which takes
 * each DeviceManager from AndroidLauncher.activityListeners, attaches a ManagerEventForwarder
 * bound to this registry and the manager, and appends the manager to adapters. collectEntries and
 * collectItems join the managers' device lists into one new list. connectItem asks each manager in
 * turn and returns the first device it gets. findMatching combines the two, keeping only items
 * whose connected device matches a given one.
 */
package app.p2p;

import ads.DeviceInfoProvider;

import app.jalnerex.AppState;

import bluetooth.BluetoothConnection;
import bluetooth.DeviceEntry;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdapterRegistry
{
    /**
     * Receivers for the adapter callbacks declared by AdapterListener below.
     */
    public final ArrayList<AdapterListener> listeners;
    /**
     * Raw list of DeviceManager in registration order; connectItem follows this order, so an
     * earlier manager wins when more than one could connect.
     */
    public final ArrayList adapters;

    public AdapterRegistry()
    {
        listeners = new ArrayList();
        adapters = new ArrayList();
        // The registry is filled here during construction. registerAdapters can run again, because
        // it skips managers already in adapters.
        registerAdapters();
    }

    /**
     * Returns the first non-null DeviceEntry from the managers' connect calls, and null when no
     * manager connects or adapters is empty.
     */
    public final Device connectItem(Transport transport)
    {
        for(Iterator iterator = adapters.iterator(); iterator.hasNext();)
        {
            DeviceEntry deviceentry = ((DeviceManager)iterator.next()).connect(transport);
            if(deviceentry != null)
                return deviceentry;
        }

        return null;
    }

    public final ArrayList collectEntries()
    {
        ArrayList arraylist = new ArrayList();
        // Reads each manager's devices field directly, while collectItems calls getDevices(). The
        // outer list is new, but its elements are the managers' own objects and duplicates are
        // kept.
        for(Iterator iterator = adapters.iterator(); iterator.hasNext(); arraylist.addAll(((DeviceManager)iterator.next()).devices));
        return arraylist;
    }

    public final ArrayList collectItems()
    {
        ArrayList arraylist = new ArrayList();
        for(Iterator iterator = adapters.iterator(); iterator.hasNext(); arraylist.addAll(((DeviceManager)iterator.next()).getDevices()));
        return arraylist;
    }

    public final void registerAdapters()
    {
        // The launcher can be null, and then no managers are registered.
        AndroidLauncher androidlauncher = ((DeviceInfoProvider)AppState.getPlatformHelper()).getLauncher();
        List list;
        Iterator iterator;
        if(androidlauncher != null)
            list = androidlauncher.activityListeners;
        else
            list = null;
        if(list != null)
        {
            iterator = list.iterator();
            while(iterator.hasNext()) 
            {
                // Each non-null entry of activityListeners must be a DeviceManager for this cast;
                // null entries are skipped.
                DeviceManager deviceManager = (DeviceManager)iterator.next();
                if((deviceManager != null) && (!adapters.contains(deviceManager)))
                {
                    // Because of the adapters.contains check above, a manager already known gets
                    // no second forwarder when registerAdapters runs again.
                    ManagerEventForwarder managereventforwarder = new ManagerEventForwarder(this, deviceManager);
                    if(!deviceManager.listeners.contains(managereventforwarder))
                        deviceManager.listeners.add(managereventforwarder);
                    adapters.add(deviceManager);
                }
            }
        }
    }

    /**
     * Returns a new empty list for a null device. Otherwise it starts from all items and removes
     * the ones that fail. Example: with items [a, b], where a connects to a matching device and b
     * connects to nothing, the result is [a].
     */
    public final ArrayList findMatching(Device device)
    {
        ArrayList arraylist;
        if(device == null)
            arraylist = new ArrayList();
        else
        {
            arraylist = collectItems();
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            {
                // connectItem asks every manager again for each item, so the work grows with items
                // times managers.
                Device found = connectItem((Transport)iterator.next());
                // Keep only items whose connected device matches the requested one
                if(found == null || !found.matches(device))
                    iterator.remove();
            }

        }
        return arraylist;
    }

    public final void setActive(boolean flag)
    {
        Iterator iterator = adapters.iterator();
        // The empty loop body is intentional, because the update clause calls
        // setDiscoverable(flag) on each manager.
        for (; iterator.hasNext(); ((DeviceManager)iterator.next()).setDiscoverable(flag))
        {

        }
    }

    /**
     * Every callback receives the DeviceManager that raised it as its first argument.
     */
    public static interface AdapterListener
    {

        public abstract void onAdapterAttached(DeviceManager connectionadapter, Device device);

        public abstract void onAdapterDataChanged(DeviceManager connectionadapter, BluetoothConnection r);

        public abstract void onAdapterStarted(DeviceManager connectionadapter);

        public abstract void onAdapterStopped(DeviceManager connectionadapter);

        public abstract void onAdapterResult(DeviceManager connectionadapter, BluetoothConnection r);

        public abstract void onAdapterReset(DeviceManager connectionadapter);

        public abstract void onAdapterItemAdded(DeviceManager connectionadapter, DeviceEntry deviceentry);

        public abstract void onAdapterItemChanged(DeviceManager connectionadapter, Device device);

        public abstract void onAdapterItemRemoved(DeviceManager connectionadapter, DeviceEntry deviceentry);
    }
}
