package com.selvoro.soundboard.stein.SwearingandInsultSoundBoard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Soundboard screen with CATEGORIES tabs of BUTTONS sounds each. The sounds load on a background
 * thread, and each tab is shown as its sounds become ready.
 */
public class Main extends Activity {

    // Konstanten
    private final int BUTTONS = 8, CATEGORIES = 4; // Anzahl der Buttons / Kategorien

    // ImageViews für die Buttons, die Kategorien und den linken Rand
    private ImageView button[] = new ImageView[BUTTONS], category[] = new ImageView[CATEGORIES], iViewLeft, more;

    // LinearLayout für den Inhalt
    private LinearLayout lLayoutContent;

    // SoundPool zum abspielen
    private SoundPool sPool;

    // Array zum speichern der SoundIDs
    private int soundIds[] = new int[BUTTONS *CATEGORIES];

    // Context
    private Context context = this;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // ID's der ImageViews ermitteln
        for (int i = 0; i < CATEGORIES; i++) category[i] =
          findViewById(getResources().getIdentifier("ImageViewCategory" +(i +1), "id",
          getPackageName()));

	// SoundPool mit allen Sounds Initialisieren
	sPool = new SoundPool(99, AudioManager.STREAM_MUSIC, 100);
	// This Handler is created on the UI thread, so the loader thread posts all of its view changes
	// through it.
	final Handler handler = new Handler();
	Thread soundPoolLoader = new Thread() {
            public void run() {
          	  int a =0;
          	  for(int x=0; x< CATEGORIES; x++){
          	    for(int y=0;y< BUTTONS; y++){
                        // The flat index a equals x * BUTTONS + y, the same formula playSound
                        // uses. Category x is zero-based in the resource name, while the button
                        // number is one-based. For example, category 2, button 5 goes to index
                        // 2*8+4=20 and loads raw resource sound2_5.
                        // Loading stops once onDestroy has released the pool.
                        synchronized (sPool) {
                          if (isDestroyed()) return;
                          soundIds[a++] = sPool.load(context, getResources().getIdentifier("sound" +x +"_" +(y +1),
                          "raw", getPackageName()), 1);
                        }
                        // Vorherige Kategorie einblenden, sobald die ersten Sounds der aktuellen geladen sind
                        if((y +1 ==4) && x > 1) {
                	      // A final copy is needed because the Runnable runs later and can only
                	      // capture final locals.
                	      final int c = x -1;
                	      handler.post(new Runnable() {
                	        @Override
                		public void run() {
                	  	  category[c].setVisibility(View.VISIBLE);
                		}
                	      });
                	    }
                	  }
                  }
          	  // The last category is revealed only after every sound has been queued for loading.
          	  handler.post(new Runnable() {
          	    @Override
          	    public void run() {
          	      category[3].setVisibility(View.VISIBLE);
          	    }
          	  });
            }
        };
	    // The loader starts before the buttons are looked up. It touches only category views, and
	    // only through the handler.
	    soundPoolLoader.start();

            // ID'S der ImageViews ermitteln
            for (int i = 0; i < button.length; i++) button[i] =
              findViewById(getResources().getIdentifier("ImageViewButton" +(i +1), "id",
              getPackageName()));

            // ID's vom LinearLayout für die Seite
            lLayoutContent = findViewById(R.id.LinearLayoutContent);
            iViewLeft = findViewById(R.id.ImageViewLeft);
            more = findViewById(R.id.ImageViewCategoryMore);
    }

    // Beim Start der Activity
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has found the views, so returning to the activity
        // always resets to the first category.
        showCategory(0);
    }

    // Kategorie mit ihren Buttons anzeigen
    public void showCategory(final int soundCategory) {
	// Resource names are one-based, while soundCategory is zero-based.
	iViewLeft.setImageResource(getResources().getIdentifier("left_border_" +(soundCategory+1), "drawable", getPackageName()));

	// Every tab is first set to its off image, then the selected one is switched on.
	for (int i = 0; i < CATEGORIES; i++) category[i].setImageResource(getResources(). getIdentifier("category_off_" +(i +1), "drawable", getPackageName()));
	category[soundCategory].setImageResource(getResources().getIdentifier("category_on_" +(soundCategory +1), "drawable", getPackageName()));
	Animation a = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
	a.setDuration(300);
	lLayoutContent.setAnimation(a);
	
	// Allen Buttons ein On Click Event geben
        button[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playSound((soundCategory * BUTTONS) +0);
            } 
        });
        button[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playSound((soundCategory * BUTTONS) +1);
            } 
        });
        button[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playSound((soundCategory * BUTTONS) +2);
            } 
        });
        button[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playSound((soundCategory * BUTTONS) +3);
            } 
        });
        button[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playSound((soundCategory * BUTTONS) +4);
            } 
        });
        button[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playSound((soundCategory * BUTTONS) +5);
            } 
        });
        button[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playSound((soundCategory * BUTTONS) +6);
            } 
        });
        button[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playSound((soundCategory * BUTTONS) +7);
            } 
        });
        category[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showCategory(0);
            }
        });
        category[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showCategory(1);
            }
        });
        category[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showCategory(2);
            }
        });
        category[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showCategory(3);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              // Opens a store search by publisher. If nothing can handle the market URI, such as
              // on a device without an app store, nothing opens.
              try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"wallpapers widget apps\"")));
              } catch (ActivityNotFoundException e) {
              }
            }
        });
    }

    // Sound bei berühren der Buttons abspielen
    public void playSound(int positionSound) {
      // An entry stays 0 until its load call returns, so a tap during loading passes an ID that
      // plays nothing.
      sPool.play(soundIds[positionSound], 100, 100, 1, 0, 1f);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Starts as handled. Only unknown item IDs fall through to false.
	boolean result = true;
	switch(item.getItemId()) {
        case R.id.op_more:
          try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"wallpapers widget apps\"")));
          } catch (ActivityNotFoundException e) {
            // No app store is installed, so nothing opens.
          }
          result = true;
          break;
        case R.id.op_exit:
          this.finish();
          break;
        default:
          result = false;
        }
      return result;
    }

    @Override
    public void onDestroy() {
        // Frees all loaded samples. Any later play call on this pool is invalid.
        super.onDestroy();
	// SoundPool Releasen, once the loader is not loading into it
	synchronized (sPool) { sPool.release(); }
    }
}
