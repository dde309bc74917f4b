// Stand-in for the AppSync library's AppSyncHandlers. The app only implements its callback
// interface (FetchLocation); nothing in it schedules a call, so only the interface is here.
package com.teamup.app_sync;

public class AppSyncHandlers {
    public interface runner {
        void play(int requestCode);
    }
}
