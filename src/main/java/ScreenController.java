/**
 * Dispatches numeric commands, switching screens and driving the step-by-step game animations.
 * Each screen is created on first use and reused afterwards, and showScreen resets it before
 * making it current. Commands 11, 20, 23, 24 and 25 work on game.board and chain together. Each
 * step sets animating to 1, stores the follow-up in game.nextCommand and sends 100 to show the
 * play screen. update picks between commands 8 and 3 depending on whether a game was in progress.
 * start must run first, since it registers this controller on the game and makes the splash screen
 * current.
 */
public final class ScreenController extends AppBase {
   private SplashScreen splashScreen = null;
   private LoadingScreen loadingScreen = null;
   private MainMenuScreen mainMenuScreen = null;
   private HelpScreen helpScreen = null;
   private SystemInfoScreen systemInfoScreen = null;
   private SettingsScreen settingsScreen = null;
   private GameScreen gameScreen = null;
   private PlayScreen playScreen = null;

   public final void start() {
      this.game.controller = this;
      this.splashScreen = new SplashScreen();
      this.currentScreen = this.splashScreen;
   }

   public final synchronized void update() {
      if (this.game.gameInProgress) {
         // Once a game is in progress, resumeOnStart stays set, so later updates keep choosing
         // command 8.
         this.game.resumeOnStart = true;
      }

      if (this.game.resumeOnStart) {
         this.handleCommand(8);
      } else {
         this.handleCommand(3);
      }

   }

   private void showScreen(Screen scr) {
      this.screenChanged = true;
      // reset runs before the screen becomes current, so its first paint sees needsRepaint already
      // set.
      scr.reset();
      this.currentScreen = scr;
   }

   public final void handleCommand(int cmd) {
      switch (cmd) {
         case 0:
            // State is saved before notifyDestroyed, because the MIDlet may end as soon as that
            // call is made.
            this.game.save();
            this.game.midlet.notifyDestroyed();
            break;
         case 1:
            if (this.loadingScreen == null) {
               this.loadingScreen = new LoadingScreen();
            }

            this.showScreen(this.loadingScreen);
            break;
         case 2:
            this.game.startGame();
            this.game.gameInProgress = true;
            if (this.mainMenuScreen == null) {
               this.mainMenuScreen = new MainMenuScreen();
            }
            this.showScreen(this.mainMenuScreen);
            break;
         case 3:
            // Ignored on the loading and splash screens, so the main menu cannot interrupt them.
            if (this.currentScreen == this.loadingScreen || this.currentScreen == this.splashScreen) {
               return;
            }

            if (this.mainMenuScreen == null) {
               this.mainMenuScreen = new MainMenuScreen();
            }

            this.showScreen(this.mainMenuScreen);
            break;
         case 11:
            // deal starts foundationIndex at -1 and fills the stock. animIndex 0 makes command 20
            // begin dealing at column 0.
            this.game.board.deal();
            this.game.gameWon = false;
            this.game.animIndex = 0;
            this.game.board.selectedPile = this.game.board.dealPile;
            this.game.sendCommand(20);
            break;
         case 13:
            if (this.settingsScreen == null) {
               this.settingsScreen = new SettingsScreen();
            }

            this.showScreen(this.settingsScreen);
            break;
         case 14:
            if (this.helpScreen == null) {
               this.helpScreen = new HelpScreen();
            }

            this.helpScreen.loadRules();
            this.showScreen(this.helpScreen);
            break;
         case 16:
            if (this.helpScreen == null) {
               this.helpScreen = new HelpScreen();
            }

            this.helpScreen.setText("\u0420\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a \u0438\u0433\u0440\u044b:^\u041a\u043e\u043c\u043f\u0430\u043d\u0438\u044f Sample Games^^\u0414\u0440\u0443\u0433\u0438\u0435 \u0438\u0433\u0440\u044b \u0441\u043c\u043e\u0442\u0440\u0438\u0442\u0435 \u043d\u0430 \u0441\u0430\u0439\u0442\u0435 \u043a\u043e\u043c\u043f\u0430\u043d\u0438\u0438:^"
                  + "WAP.SAMPLEGAMES.EXAMPLE" + "^^"
                  + "\u0413\u043e\u043d\u043a\u0438 \u043d\u0430 \u043c\u0430\u0448\u0438\u043d\u0430\u0445 \u0438 \u043c\u043e\u0442\u043e\u0446\u0438\u043a\u043b\u0430\u0445, \u0428\u0430\u0445\u043c\u0430\u0442\u044b, \u0428\u0430\u0448\u043a\u0438, \u041d\u0430\u0440\u0434\u044b, "
                  + "\u041c\u043e\u0440\u0441\u043a\u043e\u0439 \u0431\u043e\u0439 \u0438 \u0434\u0440\u0443\u0433\u0438\u0435 \u0438\u0433\u0440\u044b \u0434\u043b\u044f \u0412\u0430\u0448\u0435\u0433\u043e \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 "
                  + "\u043c\u043e\u0436\u043d\u043e \u0441\u043a\u0430\u0447\u0430\u0442\u044c \u0441 \u0441\u0430\u0439\u0442\u0430^"
                  + "WAP.SAMPLEGAMES.EXAMPLE" + ".^^"
                  + "\u041f\u0440\u043e\u0431\u043d\u044b\u0435 \u0432\u0435\u0440\u0441\u0438\u0438 \u043f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u043b\u044f\u044e\u0442\u0441\u044f \u0431\u0435\u0441\u043f\u043b\u0430\u0442\u043d\u043e.");
            this.showScreen(this.helpScreen);
            break;
         case 20:
            // Deals one card per step, with animIndex cycling through columns 0..9, until the
            // stock drops to 50. From 104 that is 54 cards, so columns 0-3 receive 6 and columns
            // 4-9 receive 5. The cursor then lands on the top card of column 0.
            if (this.game.board.stock.count > 50) {
               this.game.board.dealToColumn(this.game.animIndex);
               this.game.animating = 1;
               this.game.nextCommand = 20;
               ++this.game.animIndex;
               if (this.game.animIndex == 10) {
                  this.game.animIndex = 0;
               }
            } else {
               this.game.animating = 1;
               this.game.nextCommand = 22;
               this.game.cursorRow = this.game.board.columns[0].size - 1;
               this.game.board.selectedPile = this.game.board.columns[0];
            }

            this.game.sendCommand(100);
            break;
         case 22:
            if (this.gameScreen == null) {
               this.gameScreen = new GameScreen();
            }

            this.showScreen(this.gameScreen);
            break;
         case 23:
            // Each step deals one card to the next column. The caller is expected to have set
            // animIndex to 0, so ten steps cover all ten columns.
            if (this.game.animIndex < 10) {
               this.game.board.dealToColumn(this.game.animIndex);
               this.game.animating = 1;
               this.game.nextCommand = 23;
               ++this.game.animIndex;
               this.game.sendCommand(100);
            } else {
               this.game.animating = 1;
               this.game.nextCommand = 22;
               // After the deal, the selection returns to the cursor column. cursorRow is clamped
               // to 0 when that column is empty, because size-1 would be -1.
               this.game.board.selectedPile = this.game.board.columns[this.game.cursorColumn];
               this.game.cursorRow = this.game.board.selectedPile.size - 1;
               if (this.game.cursorRow < 0) {
                  this.game.cursorRow = 0;
               }

               if (this.game.board.findCompletedRun()) {
                  this.game.animIndex = 0;
                  // foundationIndex starts at -1, so the first completed run goes to foundation
                  // slot 0.
                  ++this.game.board.foundationIndex;
                  this.game.sendCommand(24);
               } else {
                  this.game.sendCommand(100);
               }
            }

            this.game.sendCommand(100);
            break;
         case 24:
            // Thirteen steps each pop one card from selectedPile into the same foundation slot.
            // The slot ends up holding the last card popped, the rank-12 end of the run.
            if (this.game.animIndex < 13) {
               this.game.board.moveToFoundation();
               ++this.game.animIndex;
               this.game.nextCommand = 24;
            } else {
               this.game.nextCommand = 25;
            }

            this.game.animating = 1;
            this.game.sendCommand(100);
            break;
         case 25:
            // Several runs can complete at once, so this loops back through 24 until
            // findCompletedRun finds none.
            if (this.game.board.findCompletedRun()) {
               this.game.animIndex = 0;
               ++this.game.board.foundationIndex;
               this.game.sendCommand(24);
               return;
            }

            // foundationIndex 7 means all eight slots, 0 through 7, have received a run.
            if (this.game.board.foundationIndex == 7) {
               this.game.gameWon = true;
            }

            // commitMove recomputes pickRow for the selected pile and lowers minSize where needed,
            // and the cursor is then placed on the top card.
            this.game.board.commitMove();
            this.game.cursorRow = this.game.board.selectedPile.size - 1;
            if (this.game.cursorRow < 0) {
               this.game.cursorRow = 0;
            }

            this.game.animating = 1;
            this.game.nextCommand = 22;
            this.game.sendCommand(100);
            break;
         case 97:
            break;
         case 100:
            if (this.playScreen == null) {
               this.playScreen = new PlayScreen();
            }

            this.showScreen(this.playScreen);
            break;
         case 911:
            if (this.systemInfoScreen == null) {
               this.systemInfoScreen = new SystemInfoScreen();
            }

            this.showScreen(this.systemInfoScreen);
      }

   }
}
