package com.valrarix.notepad;

import com.valrarix.notepad.domain.UserInAppPosition;

class MainActivity$2 implements Runnable {
    final /* synthetic */ String folderId;
    final /* synthetic */ MainActivity this$0;

    public MainActivity$2(MainActivity mainActivity, String str) {
        this.this$0 = mainActivity;
        this.folderId = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The callback may arrive off the main thread, and everything below touches views, so it
        // is moved onto the UI thread.
        this.this$0.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.setUserInAppPosition(UserInAppPosition.FOLDERS);
                MainActivity.setSearchQuery(MainActivity$2.this.this$0, "");
                MainActivity$2.this.this$0.prepareEnvironmentFolders();
                MainActivity.getNavView(MainActivity$2.this.this$0).setSelectedItemId(R.id.navigation_folder);
                // The 30 ms delay queues the folder click behind the folder screen setup and the
                // navigation change made above.
                MainActivity.getNavView(MainActivity$2.this.this$0).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity$2.this.this$0.folderClick(MainActivity$2.this.folderId);
                    }
                }, 30L);
            }
        });
    }
}
