/*
 * Runs a falling-block match game as a numbered state machine driven by update. A
 * player-controlled piece falls in state 3 and lands, then blocks settle and play landing
 * animations, matched groups explode, and score is added with chain and multiplier factors; this
 * repeats until a landed piece reports a negative max row and state 12 ends the game. The grid's
 * cell array is the shared board: settleBlocks and dropColumns move animations down between cells,
 * using each animation's playing flag for "falling" and its done flag for "just landed", while a
 * cell's matched flag marks it for explosion. Static fields hold the piece controllers, sounds,
 * event queue, statistics and the chain and multiplier counters that addScore and the screens
 * read. Delayed effects go through the TimeEventQueue, whose callbacks arrive in onEventStart and
 * onEventEnd, and startGame or loadGame must run first to build the grid.
 */
package com.brinevel.game;

import com.game.se.GameInfoS;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.GLContext;
import com.zenneTia.timing.events.TimeEvent;
import com.zenneTia.timing.events.TimeEventListener;
import com.zenneTia.timing.events.TimeEventQueue;
import com.brinevel.game.animation.AnimationInstance;
import com.brinevel.game.animation.AnimationManager;
import com.brinevel.game.animation.AnimationPool;
import com.brinevel.game.animation.ExplosionClips;
import com.brinevel.game.animation.GameTimer;
import com.brinevel.game.animation.MatchGrid;
import com.brinevel.game.animation.MonsterCell;
import com.brinevel.screens.GameOverMenu;
import com.brinevel.screens.InGameScreen;

/**
 * Controls the main game loop, rendering, animations and input handling.
 */
public final class GameController implements TimeEventListener {
  /**
   * Checked first in update; while true nothing advances, not even the event queue or the sounds.
   */
  public static boolean paused = false;
  public static FallingItemsController pieceQueue = null;
  public static GameFallingSpecjalItemsLogic fallingItems = null;
  /**
   * Delayed effects use these event ids: 1 level-up sound, 3 combo banner, 4 multiplier banner, 5
   * score board; ending an id 2 event forces state 9.
   */
  public static TimeEventQueue messageQueue = null;
  public static com.brinevel.game.SoundManager effects = null;
  /**
   * Shared statistics from GameTimer.getInstance; release drops this reference and the constructor
   * fetches it again.
   */
  public static GameTimer gameStats;
  /**
   * Best stored score, reloaded in startGame, restart and loadGame; event 5 compares the live
   * score with it.
   */
  public static int topScore = 0;
  /**
   * Clearing steps in the current move: state 11 raises it for each step that destroys blocks,
   * state 1 zeroes it when the next piece takes control, and addScore multiplies by it once it
   * exceeds 1.
   */
  public static int chainCount = 0;
  /**
   * Points earned in the current move; state 1 copies it into maxMovePoints when larger, then
   * zeroes it.
   */
  public static int chainPoints = 0;
  /**
   * Multiplier value to apply next; state 11 keeps it between 1 and 6.
   */
  public static int nextLevel = 1;
  /**
   * Set by the first clearing step of a move and cleared by a move that destroys nothing; if still
   * set when the next move clears, nextLevel grows by one instead of being reset.
   */
  public static boolean levelUpArmed = false;
  /**
   * Set in state 3 when a single special item of type 6, 8 or 9 lands; state 5 then reruns group
   * finding, and state 9 plays the boom sound for it.
   */
  public static boolean bonusPieceA = false;
  /**
   * Set for a single item of type 10; state 5 then only resets the clips and hides matched cells.
   */
  public static boolean bonusPieceB = false;
  /**
   * Set when a single special item lands; the next addScore call then adds only a flat multiplier
   * and clears it, and state 2 clears it on every frame.
   */
  public static boolean hasPendingBlast = false;
  /**
   * True while the current move began from a single special item; it keeps nextLevel from being
   * reset to 1 or increased.
   */
  public static boolean fromSpecialPiece = false;
  /**
   * Created lazily by getInstance and set to null by release.
   */
  public static GameController instance = null;
  /**
   * Current step of the update state machine, 1 to 12; loadGame restores it straight from the
   * save.
   */
  public int state;
  /**
   * Built in startGame with 10 columns and 20 rows; while it is null, update and render skip the
   * board.
   */
  public MatchGrid grid;

  /**
   * Constructs GameController instance.
   */
  public GameController() {
    AnimationPool.clearRecent();
    // Every shared helper is rebuilt and stored in the statics, so creating a second controller
    // replaces the helpers the first one was using.
    messageQueue = new TimeEventQueue();
    effects = new com.brinevel.game.SoundManager();
    gameStats = GameTimer.getInstance();
    pieceQueue = new FallingItemsController();
    fallingItems = new GameFallingSpecjalItemsLogic();
    pieceQueue.setOrigin((int) Display.offsetX + 85, 234, 84);
    AnimationManager.getInstance();
    FallTimer.speed = 1f;
  }

  /**
   * Creates the controller on first use; after release clears instance, the next call builds a new
   * one and so rebuilds every static helper.
   */
  public static final GameController getInstance() {
    if (instance == null) {
      instance = new GameController();
    }

    return instance;
  }

  /**
   * Back pressed on a game screen (HelpMenu): the back sound.
   */
  public void onBackPressed() {
    if (effects != null) {
      effects.playBackSound();
    }
  }

  /**
   * A button pressed on a game screen (HelpMenu's scroll buttons): the click sound.
   */
  public void onButtonPressed() {
    if (effects != null) {
      effects.playClickSound();
    }
  }

  public static boolean isPaused() {
    return paused;
  }

  /**
   * Multiplies the cleared count by the chain length (from 2 up) and by the current rate. For
   * example, 4 blocks in the third chain step at rate 2 earn 4*3*2 = 24. While hasPendingBlast is
   * set, or for a count of zero or less, only a flat gameStats.multiplier is added: the block counter
   * and popup are skipped, and the flag is cleared.
   */
  public static void addScore(int points) {
    // Fetched before the branch because both branches credit IP info with the same amount they add
    // to the score.
    final com.game.se.IPInfo ipInfo = SaveManager.getIpInfo();
    // Worked chain at multiplier 2: clearing 4 blocks and then 3 scores 4*2 = 8 on the first step
    // (chainCount 1 takes the else branch) and 3*2*2 = 12 on the second.
    if (points > 0 && !hasPendingBlast) {
      gameStats.blocksDestroyed += points;

      int earned = 0;
      if (com.brinevel.game.GameController.chainCount > 1) {
        earned = points * com.brinevel.game.GameController.chainCount * gameStats.multiplier;
      } else {
        earned = points * gameStats.multiplier;
      }

      // chainPoints totals the move so that state 1 can update maxMovePoints.
      com.brinevel.game.GameController.chainPoints += earned;
      gameStats.score += earned;
      ipInfo.addPts(earned);
      InGameScreen.setScoreValue(gameStats.score);
      // getInstance is needed because this method is static; the popup shows the bubble and
      // schedules event 5.
      getInstance().showScorePopup(earned);
    } else {
      // The score label is not refreshed here, so it catches up on the next positive call.
      hasPendingBlast = false;
      gameStats.score += gameStats.multiplier;
      ipInfo.addPts(gameStats.multiplier);
    }
  }

  /**
   * Only counts of 1 or more show a bubble; the scheduled event 5 shows the score board if the
   * score beats topScore and hides it when the event ends.
   */
  public void showScorePopup(int clearedBlocks) {
    if (clearedBlocks >= 1) {
      InGameScreen.bubbleLayer.addPointBubble((int) Display.offsetX + 393, 550, clearedBlocks, 1000);
      TimeEvent event = messageQueue.obtainEvent();
      event.id = 5;
      messageQueue.schedule(this, event, 2000);
    }
  }

  /**
   * Start new game.
   */
  public void startGame(int originX, int originY) {
    AnimationPool.clearRecent();
    paused = false;

    SaveManager.loadGlobalMenu();
    SaveManager.loadGameInfo();
    SaveManager.loadGameScores();
    topScore = SaveManager.getGameScores().getTopScore();

    gameStats.reset();
    // State 1 checks for falling blocks first; on the empty new grid nothing falls, so the first
    // frame moves to state 3 and counts one drop.
    state = 1;

    ExplosionClips.loadAll();
    AnimationPool.init();

    // 10 columns by 20 rows gives 200 cells, the count that saveGame and loadGame loop over.
    grid = new MatchGrid(10, 20);
    grid.setBounds(originX, originY, 390, 780);
    // layoutGrid reads grid.originX and originY, so it runs after setBounds.
    layoutGrid();
    pieceQueue.reset();
    fallingItems.reset();
    effects.resetIdleTimer();
    effects.loadSounds();

    InGameScreen.setLevelValue(gameStats.level);
    InGameScreen.setScoreValue(gameStats.score);
    InGameScreen.setBestScoreValue(topScore);
    InGameScreen.setMultiplierText(gameStats.multiplier);
    InGameScreen.restartMusic();
  }

  /**
   * Method performing game logic.
   */
  public void update(long elapsedMs) {
    // A paused game skips everything, including the event queue, so scheduled events wait too.
    if (!paused) {
      if (messageQueue != null) {
        // The queue runs before the state switch, so a callback that changes state (ending event 2
        // sets 9) takes effect in the same frame.
        messageQueue.update((int) elapsedMs);
      }

      effects.update((int)elapsedMs);

      // Without a grid, before startGame or loadGame, no state runs and no animation is updated.
      if (grid != null) {
        switch (state) {
          // State 1: decide whether blocks must fall before the next piece gets control.
          case 1: {
            gameStats.update(elapsedMs);

            // Nothing falls, so the piece takes over in state 3 and the previous move is closed:
            // one drop is counted, the chain is zeroed and the best move total is kept.
            if (!settleBlocks()) {
              state = 3;
              gameStats.dropCount += 1;
              chainCount = 0;

              if (gameStats.maxMovePoints < chainPoints) {
                gameStats.maxMovePoints = chainPoints;
              }

              chainPoints = 0;
            } else {
              state = 2;
            }

            // Resets the fall timer for whichever phase starts next.
            FallTimer.reset();
            break;
          }
          // State 2: blocks drop row by row; when dropColumns reports that nothing falls,
          // resetLinks trims the landing marks and states 6 and 7 play the landing animations.
          case 2: {
            // Because the flag is cleared here, the special-item blast only reaches a scoring step
            // that comes without a fall in between.
            hasPendingBlast = false;
            gameStats.update(elapsedMs);
            FallTimer.advance(elapsedMs, false);
            if (!dropColumns()) {
              effects.playBigDrop();
              resetLinks();
              ExplosionClips.resetClips();
              state = 6;
            }
            break;
          }
          // State 3: the player controls the piece, and the input methods act only in this state.
          case 3: {
            gameStats.update(elapsedMs);
            FallTimer.advance(elapsedMs, true);
            bonusPieceA = false;
            bonusPieceB = false;
            // advance returning false means the piece has stopped; what follows depends on how it
            // landed.
            if (!pieceQueue.advance()) {
              // A negative max row ends the game; the return also skips AnimationManager.updateAll
              // for this frame.
              if (pieceQueue.getMaxRow() < 0) {
                state = 12;
                return;
              } else if (pieceQueue.isSingleBasicItem()) {
                ExplosionClips.resetClips();
                grid.clearMarks();
                pieceQueue.applySpecialEffect();
                state = 4;
                effects.playBombExplosion();

                hasPendingBlast = true;
                fromSpecialPiece = true;

                int spribReference = pieceQueue.getSingleItemType();
                // Types 6, 8 and 9 make state 5 search for groups again; type 10 only hides
                // matched cells.
                bonusPieceA = spribReference == 6 || spribReference == 8
                  || spribReference == 9;
                bonusPieceB = spribReference == 10;
              } else {
                hasPendingBlast = false;
                fromSpecialPiece = false;
                state = 6;
                // Item type 19 gets a different sound; hasBombPiece checks the same value on
                // matched cells.
                if (pieceQueue.getLastItemType() == 19) {
                  effects.playBombIncoming();
                } else {
                  effects.playBombExplosion();
                }
              }

              // Runs for both landing kinds after the type checks above, with fallingItems passed
              // in.
              pieceQueue.placeCurrentItems(fallingItems);
            }
            break;
          }
          // State 4 lasts one frame: it turns off the hard-drop boost and moves on to 5.
          case 4: {
            FallTimer.boostEnabled = false;
            state = 5;
            break;
          }
          // State 5: waits until the special items report no more work and no landing animation is
          // running.
          case 5: {
            boolean allFinished = true;
            // update returning true means some items are still active.
            if (fallingItems != null && fallingItems.update(elapsedMs)) {
              allFinished = false;
            }
            if (allFinished) {
              if (!hasMovingBlocks(elapsedMs)) {
                // For types 6, 8 and 9 the grid runs the same clear, find and reset sequence as
                // state 8, and the matched cells are then hidden.
                if (bonusPieceA) {
                  ExplosionClips.resetClips();
                  grid.clearMarks();
                  grid.findGroups();
                  grid.reset();
                  stopExplosions();
                }

                if (bonusPieceB) {
                  ExplosionClips.resetClips();
                  stopExplosions();
                }

                // clearFallFlags drops every done mark, so the next landing check starts with
                // none.
                state = 9;
                clearFallFlags();
              }
            }
            break;
          }
          // State 6 lasts one frame before the landing wait in state 7.
          case 6: {
            state = 7;
            break;
          }
          case 7: {
            // Waits while any cell with a done mark is still in its landing animation;
            // hasMovingBlocks also advances the landing clips.
            if (!hasMovingBlocks(elapsedMs)) {
              state = 8;
              clearFallFlags();
            }
            break;
          }
          // State 9 is reached from state 5 or when event 2 ends; no group search runs here, only
          // the cells already marked matched are counted.
          case 9: {
            state = 10;

            // Matched cells mean an explosion follows in state 10; a matched cell of type 19
            // selects the other sound.
            if (countExploding() > 0) {
              AppFrame.getInstance().vibrate(400L);
              if (hasBombPiece()) {
                effects.playSkullExplosion();
              } else if (bonusPieceA) {
                effects.playBoom();
              }
            } else {
              // Nothing matched and no chain yet: the multiplier is set to nextLevel, which is
              // unchanged for a special-item move, and requestLevelUp runs even when the value is
              // the same.
              if (chainCount == 0) {
                if (!fromSpecialPiece) {
                  levelUpArmed = false;
                  nextLevel = 1;
                }

                gameStats.multiplier = nextLevel;
                requestLevelUp();
                InGameScreen.setMultiplierText(gameStats.multiplier);
              }
            }

            // Both flags are cleared here, so they affect only the move that set them.
            bonusPieceB = false;
            bonusPieceA = false;
            break;
          }
          // State 8: searches the landed board for groups and hides the matched cells' animations;
          // renderExploding then draws their primary animation during states 8 to 10.
          case 8: {
            ExplosionClips.resetClips();
            grid.clearMarks();
            grid.findGroups();
            grid.reset();
            stopExplosions();

            if (countExploding() > 0) {
              if (hasBombPiece()) {
                effects.playSkullExplosion();
              } else {
                effects.playBoom();
              }
              AppFrame.getInstance().vibrate(400L);
            } else if (chainCount == 0) {
              levelUpArmed = false;
              if (!fromSpecialPiece) {
                nextLevel = 1;
              }
              if (nextLevel != gameStats.multiplier) {
                gameStats.multiplier = nextLevel;
                requestLevelUp();
              }
              InGameScreen.setMultiplierText(gameStats.multiplier);
            }

            // Every outcome leads to 10; with no matched cell, state 10 ends at once and state 11
            // finds nothing to destroy.
            state = 10;
            break;
          }
          // State 10: waits while any matched cell's animation has not reached its primary idle.
          case 10: {
            if (!hasExplodingBlocks(elapsedMs)) {
              state = 11;
            }
            break;
          }
          // State 11: removes matched cells, scores the step, then either lets blocks fall (state
          // 2) or brings in the next piece (state 1).
          case 11: {
            int destroyed = 0;
            // The count includes every matched cell, and each of them is reset.
            destroyed = explodeMarked();
            if (destroyed > 0) {
              chainCount += 1;
              // The banner uses the chain step, so steps of 2 and above show a combo text.
              showLevelBanner(chainCount);
              addScore(destroyed);

              // Applied on a move's first clearing step, after addScore has already used the old
              // multiplier. Example: a clearing move finds levelUpArmed false, so it arms and the
              // multiplier is 1; if the next move also clears, nextLevel becomes 2, the banner
              // shows and a level-up event follows; a move that clears nothing later resets it to
              // 1.
              if (chainCount == 1) {
                if (!levelUpArmed) {
                  levelUpArmed = true;
                  if (!fromSpecialPiece) {
                    nextLevel = 1;
                  }
                  if (nextLevel != gameStats.multiplier) {
                    gameStats.multiplier = nextLevel;
                    requestLevelUp();
                  }
                  InGameScreen.setMultiplierText(gameStats.multiplier);
                } else if (!fromSpecialPiece) {
                  nextLevel += 1;
                  // Capped at 6, the highest multiplier that has a level-up sound in onEventStart.
                  if (nextLevel > 6) {
                    nextLevel = 6;
                  }
                  showComboBanner(nextLevel);
                  // maxMultiplier keeps the highest multiplier reached, as maxCombo keeps the longest
                  // chain.
                  if (gameStats.maxMultiplier < nextLevel) {
                    gameStats.maxMultiplier = nextLevel;
                  }
                  if (nextLevel != gameStats.multiplier) {
                    gameStats.multiplier = nextLevel;
                    requestLevelUp();
                  }
                  InGameScreen.setMultiplierText(gameStats.multiplier);
                }
              }

              // The break sound plays from the second chain step on.
              if (chainCount > 1) {
                effects.playBreakScore();
              }

              if (gameStats.maxCombo < chainCount) {
                gameStats.maxCombo = chainCount;
              }
            } else {
              // Nothing destroyed and no chain: disarm, and for ordinary pieces reset nextLevel;
              // the multiplier itself is left as it is here.
              if (chainCount == 0) {
                levelUpArmed = false;
                if (!fromSpecialPiece) {
                  nextLevel = 1;
                }
              }
            }

            // settleBlocks marks blocks above the emptied cells; if none fall, the move is over
            // and the next piece is activated.
            if (!settleBlocks()) {
              pieceQueue.activateNext();
              // Entry sounds play only for a single special item and are chosen by its type, 1 to
              // 6; other types are silent.
              if (pieceQueue.isSingleBasicItem()) {
                switch (pieceQueue.getCurrentType()) {
                  case 1: {
                    effects.playZombie01();
                    break;
                  }
                  case 2: {
                    effects.playVirusEnter();
                    break;
                  }
                  case 3: {
                    effects.playBombIncomingAlt();
                    break;
                  }
                  case 4: {
                    effects.playGazownikEnter();
                    break;
                  }
                  case 5: {
                    effects.playPlomykEnter();
                    break;
                  }
                  case 6: {
                    effects.playGhost();
                    break;
                  }
                }
              }

              // State 1 checks for falling blocks again, then hands control over in state 3.
              state = 1;
            } else {
              // Blocks fall, so state 2 drops them and the chain continues through states 6, 7 and
              // 8.
              state = 2;
              FallTimer.reset();
            }
            break;
          }
          // State 12: these game-over calls run on each unpaused frame while the state stays 12.
          case 12: {
            GameOverMenu.finishGame();
            InGameScreen.closeFullscreenAd();
            effects.playGameOver();
            break;
          }
        }

        // Animations advance after the state logic has run.
        AnimationManager.updateAll(elapsedMs);
      }
    }
  }

  @Override
  public void onEventStart(TimeEvent event) {
    // Event 1 comes from requestLevelUp; the sound follows the multiplier at the moment the event
    // starts, so a multiplier of 1 or above 6 only vibrates.
    switch (event.id) {
      case 1: {
        AppFrame.getInstance().vibrate(500L);
        switch (gameStats.multiplier) {
          case 2: {
            effects.playSpecial03();
            break;
          }
          case 3: {
            effects.playSpecial06();
            break;
          }
          case 4: {
            effects.playSpecial09();
            break;
          }
          case 5: {
            effects.playSpecial10();
            break;
          }
          case 6: {
            effects.playSpecial14();
            break;
          }
        }
        break;
      }
      // Event 5 comes from showScorePopup; the board appears only when the score exceeds the
      // stored best.
      case 5: {
        if (gameStats.score > topScore) {
          InGameScreen.setScoreBoardVisible(true);
        }
        break;
      }
    }
  }

  @Override
  public void onEventTick(TimeEvent event) {
  }

  @Override
  public void onEventEnd(TimeEvent event) {
    switch (event.id) {
      // Ending event 2 sends the machine to state 9, which counts the matched cells.
      case 2: {
        state = 9;
        break;
      }
      // Hides the score board shown when event 5 started.
      case 5: {
        InGameScreen.setScoreBoardVisible(false);
        break;
      }
    }
  }

  @Override
  public void onEventCancel(TimeEvent event) {
  }

  /**
   * Method rendering game scene.
   */
  public void render(javax.microedition.khronos.opengles.GL10 canvas) {
    // Clipping to the grid keeps board animations inside it. The clip is reset before the falling
    // items are drawn so they are not clipped. With no grid there is nothing to clip to.
    if (grid != null) {
      GLContext.beginClip(grid.originX, grid.originY, grid.viewWidth, grid.viewHeight);
    }
    AnimationManager.drawAll(canvas);
    if (grid != null) {
      GLContext.endClip();
    }

    if (fallingItems != null) {
      fallingItems.onRender(canvas);
    }

    // State overlays: landing animations in states 5 and 7, explosion animations in states 8 to
    // 10.
    if (grid != null) {
      switch (state) {
        case 5:
        case 7: {
          renderFalling(canvas);
          break;
        }
        case 8:
        case 9:
        case 10: {
          renderExploding(canvas);
          break;
        }
      }
    }
  }

  /**
   * Restart existing game with same settings.
   */
  public void restart() {
    // Any pending IP info save is written before anything else is reset.
    final com.game.se.IPInfo ipInfo = SaveManager.getIpInfo();
    if (ipInfo.pNeedS) {
      SaveManager.saveIpInfo();

      ipInfo.pNeedS = false;
    }

    com.game.se.GameInfoS gameInfo = null;

    AnimationPool.clearRecent();
    SaveManager.loadGameScores();
    topScore = SaveManager.getGameScores().getTopScore();
    chainCount = 0;
    chainPoints = 0;
    com.brinevel.game.GameController.nextLevel = 1;

    // grid.cells is used directly, so startGame or loadGame must already have built the grid.
    MonsterCell[] array = grid.cells;
    int length = array.length;
    while (--length >= 0) {
      array[length].reset();
    }

    // Clearing the queue drops pending level-up, banner and score board events from the old game.
    messageQueue.clear();
    paused = false;
    InGameScreen.resetStage();

    // The stored game info is reset with newGame and written straight away, before the in-memory
    // stats are reset.
    SaveManager.loadGameInfo();
    gameInfo = SaveManager.getGameInfo();
    gameInfo.newGame();
    SaveManager.saveGameInfo();
    effects.resetIdleTimer();

    gameStats.reset();

    pieceQueue.reset();
    fallingItems.reset();
    // Starts the new game in state 1, as startGame does, but the grid, sounds and clips are reused
    // rather than loaded again.
    state = 1;
    ExplosionClips.resetClips();

    if (InGameScreen.bubbleLayer != null) {
      InGameScreen.bubbleLayer.reset();
    }

    InGameScreen.setLevelValue(gameStats.level);
    InGameScreen.setScoreValue(gameStats.score);
    InGameScreen.setBestScoreValue(topScore);
    InGameScreen.setMultiplierText(gameStats.multiplier);
    InGameScreen.restartMusic();
    InGameScreen.resetStage();
  }

  /**
   * Picks the combo text for chain steps 2 to 9, and steps 10 to 12 reuse the step-9 text; for 1
   * or any step above 12, tipPopup stays null when passed to addComboBubble. Event 3 is scheduled
   * with the bubble's 1000 duration, and the callbacks here have no case for id 3.
   */
  public void showLevelBanner(int level) {
    if (level >= 1) {
      String tipPopup = null;
      switch (level) {
        case 2: {
          tipPopup = InGameScreen.comboText2;
          break;
        }
        case 3: {
          tipPopup = InGameScreen.comboText3;
          break;
        }
        case 4: {
          tipPopup = InGameScreen.comboText4;
          break;
        }
        case 5: {
          tipPopup = InGameScreen.comboText5;
          break;
        }
        case 6: {
          tipPopup = InGameScreen.comboText6;
          break;
        }
        case 7: {
          tipPopup = InGameScreen.comboText7;
          break;
        }
        case 8: {
          tipPopup = InGameScreen.comboText8;
          break;
        }
        case 9: {
          tipPopup = InGameScreen.comboText9;
          break;
        }
        case 10:
        case 11:
        case 12: {
          tipPopup = InGameScreen.comboText9;
          break;
        }
      }

      InGameScreen.bubbleLayer.addComboBubble((int) Display.offsetX + 393, 550, tipPopup,
          1000);
      TimeEvent event = messageQueue.obtainEvent();
      event.id = 3;
      messageQueue.schedule(this, event, 1000);
    }
  }

  /**
   * Advances the landing clips, then returns true as soon as one non-empty cell with a done mark
   * has an animation that has not reached its secondary idle. After resetLinks, these are the
   * lowest blocks of landed runs; elapsed only feeds the clips.
   */
  public boolean hasMovingBlocks(long elapsed) {
    boolean found;
    found = false;

    ExplosionClips.updateLanding(elapsed);
    MonsterCell[] array;
    int length;
    MonsterCell tile;
    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];
      if (tile.getFrame() != 0 && tile.anim.done && !tile.anim.isSecondaryIdle()) {
        found = true;
        break;
      }
    }

    return found;
  }

  /**
   * Draws, with drawMoving, the same cells that hasMovingBlocks waits on; the two conditions must
   * match, or the cells drawn and the cells awaited would differ. Always returns false.
   */
  public boolean renderFalling(javax.microedition.khronos.opengles.GL10 g) {
    MonsterCell[] array;
    int length;
    MonsterCell tile;
    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];
      if (tile.getFrame() != 0 && tile.anim.done
          && !tile.anim.isSecondaryIdle()) {
        tile.anim.drawMoving(g, tile.x, tile.y);
      }
    }

    return false;
  }

  /**
   * Shows the multiplier text for levels 2 to 6 and reservedText for 7 to 11; update passes
   * nextLevel capped at 6, so only the first range is reached from there. Event 4 uses the 800
   * bubble duration and has no case in the callbacks.
   */
  public void showComboBanner(int level) {
    if (level >= 2) {
      int offsetX = (int) Display.offsetX;
      String tipPopup = null;

      switch (level) {
        case 2: {
          tipPopup = InGameScreen.multiplyText2;
          break;
        }
        case 3: {
          tipPopup = InGameScreen.multiplyText3;
          break;
        }
        case 4: {
          tipPopup = InGameScreen.multiplyText4;
          break;
        }
        case 5: {
          tipPopup = InGameScreen.multiplyText5;
          break;
        }
        case 6: {
          tipPopup = InGameScreen.multiplyText6;
          break;
        }
        case 7:
        case 8:
        case 9:
        case 10:
        case 11: {
          tipPopup = InGameScreen.reservedText;
          break;
        }
      }

      InGameScreen.bubbleLayer.addTextBubble(offsetX + 393, 550, tipPopup, 800);
      TimeEvent event = messageQueue.obtainEvent();
      event.id = 4;
      messageQueue.schedule(this, event, 800);
    }
  }

  /**
   * Advances the explosion clips and returns true while any matched non-empty cell's animation has
   * not reached its primary idle. The first such cell also has its animation hidden, and the scan
   * stops there, so at most one cell is hidden per call.
   */
  public boolean hasExplodingBlocks(long elapsed) {
    boolean found;
    found = false;

    ExplosionClips.update(elapsed);

    MonsterCell[] array;
    int length;
    MonsterCell tile;
    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];

      if (tile.matched && tile.getFrame() != 0 && !tile.anim.isPrimaryIdle()) {
        tile.anim.visible = false;
        found = true;
        break;
      }
    }

    return found;
  }

  /**
   * Draws the primary animation of every matched cell that hasExplodingBlocks would still wait on.
   * Always returns false.
   */
  public boolean renderExploding(javax.microedition.khronos.opengles.GL10 g) {
    MonsterCell[] array;
    int length;
    MonsterCell tile;
    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];
      if (tile.matched && tile.getFrame() != 0 && !tile.anim.isPrimaryIdle()) {
        tile.anim.drawPrimary(g, tile.x, tile.y);
      }
    }

    return false;
  }

  /**
   * Release all resources.
   */
  public void release() {
    // Pending IP info is saved first, as in restart and saveGame.
    final com.game.se.IPInfo ipInfo = SaveManager.getIpInfo();
    if (ipInfo.pNeedS) {
      SaveManager.saveIpInfo();

      ipInfo.pNeedS = false;
    }

    if (effects != null) {
      effects.releaseAll();
      effects = null;
    }

    if (messageQueue != null) {
      messageQueue.clear();
      messageQueue.free();
      messageQueue = null;
    }

    // After instance is cleared, getInstance creates a new controller whose constructor rebuilds
    // the statics that are cleared below.
    ExplosionClips.dispose();
    instance = null;
    if (grid != null) {
      grid.releaseCells();
      grid = null;
    }

    if (fallingItems != null) {
      fallingItems.free();
      fallingItems = null;
    }

    if (pieceQueue != null) {
      pieceQueue.releaseAll();
      pieceQueue = null;
    }

    // The constructor fetches gameStats again from GameTimer.getInstance.
    gameStats = null;
    AnimationManager.destroy();
    AnimationPool.shutdown();
  }

  /**
   * Used whenever update changes the multiplier; postpone is called with this listener before the
   * new event 1 is scheduled with the same 2000 delay. The sound it leads to follows the
   * multiplier when the event starts, not when it was requested.
   */
  public void requestLevelUp() {
    TimeEvent event = messageQueue.obtainEvent();

    event.id = 1;

    messageQueue.postpone(this, 2000);
    messageQueue.schedule(this, event, 2000);
  }

  /**
   * Control left movement.
   */
  public void moveLeft() {
    // Input methods act only in state 3, while the player controls the piece; in other states a
    // press does nothing, not even a sound.
    if (state == 3) {
      effects.playBlockDrag();
      pieceQueue.moveLeft();
      AppFrame.getInstance().vibrate(20L);
    }
  }

  /**
   * Control right movement.
   */
  public void moveRight() {
    if (state == 3) {
      effects.playBlockDrag();
      pieceQueue.moveRight();
      AppFrame.getInstance().vibrate(20L);
    }
  }

  /**
   * Rotate falling piece.
   */
  public void rotateClockwise() {
    // Calls swapEnds, whereas rotateCounterClockwise calls rotateItems.
    if (state == 3) {
      effects.playBlockChange();
      pieceQueue.swapEnds();
      AppFrame.getInstance().vibrate(100L);
    }
  }

  /**
   * Rotate falling piece.
   */
  public void rotateCounterClockwise() {
    if (state == 3) {
      effects.playBlockChange();
      pieceQueue.rotateItems();
      AppFrame.getInstance().vibrate(100L);
    }
  }

  /**
   * Enable boost when piece is falling.
   */
  public void hardDrop() {
    // The flag stays set until state 4 sets it back to false.
    if (state == 3) {
      FallTimer.boostEnabled = true;
      effects.playSwipeDown01f();
      AppFrame.getInstance().vibrate(200L);
    }
  }

  /**
   * Step soft drop to falling piece.
   */
  public void softDrop() {
    if (state == 3) {
      effects.playSwipeDown01f();
      // Moves the piece down one row at once, unlike hardDrop, which only sets the boost flag.
      pieceQueue.dropOneRow();
      AppFrame.getInstance().vibrate(10L);
    }
  }

  /**
   * Save game information to persistent storage.
   */
  public void saveGame() {
    GameInfoS gameInfo = null;

    final com.game.se.IPInfo ipInfo = SaveManager.getIpInfo();

    // IP info is saved even when the game has ended.
    if (ipInfo.pNeedS) {
      SaveManager.saveIpInfo();

      ipInfo.pNeedS = false;
    }

    // An ended game is recorded and reset in the save by GameOverMenu.finishGame, not written back.
    if (state == 12) {
      return;
    }

    SaveManager.loadGameInfo();
    gameInfo = SaveManager.getGameInfo();

    gameInfo.currPoints = gameStats.score;
    gameInfo.currDropNumber = gameStats.dropCount;
    gameInfo.specjalItemDropNumber = gameStats.nextSpecialDrop;
    gameInfo.currentLevel = gameStats.level;
    gameInfo.currentLevelSecOffset = gameStats.subTicks;
    gameInfo.startGameSecOffset = gameStats.totalTicks;
    gameInfo.multiNumber = gameStats.multiplier;
    gameInfo.maxCombo = gameStats.maxCombo;
    gameInfo.maxMulti = gameStats.maxMultiplier;
    gameInfo.maxPointsInOneMove = gameStats.maxMovePoints;
    gameInfo.blocksDestroyed = gameStats.blocksDestroyed;
    // The raw state number is stored, so loadGame resumes at the same step, for example in the
    // middle of an explosion.
    gameInfo.gameState = state;
    gameInfo.gameHasBeenClosed = false;
    GameInfoS.GameMapFieldInfo fieldInfo = null;
    MonsterCell tile;
    // 200 is the 10 by 20 grid built in startGame; mIsFalling is set to false first, so empty
    // cells store false.
    for (int i = 0; i < 200; i++) {
      fieldInfo = gameInfo.mapFields[i];
      tile = grid.cells[i];
      fieldInfo.mIsFalling = false;
      fieldInfo.mIsExploding = tile.matched;
      fieldInfo.xInd = tile.offsetX;
      fieldInfo.yInd = tile.offsetY;
      fieldInfo.mSpriteType = tile.getFrame();
      // Animation data exists only for non-empty cells.
      if (fieldInfo.mSpriteType != 0) {
        fieldInfo.mCurrentAnimID = tile.anim.getCurrentAnimId();
        fieldInfo.mIsFalling = tile.anim.playing;
      }
    }
    // writeState fills gameInfo, so it must run before saveGameInfo writes it out.
    pieceQueue.writeState(gameInfo);
    com.brinevel.game.GameFallingSpecjalItemsLogic.save(fallingItems);
    SaveManager.saveGameInfo();
  }

  /**
   * Load game from persistent storage.
   */
  public void loadGame() {
    SaveManager.loadGameScores();
    topScore = SaveManager.getGameScores().getTopScore();
    SaveManager.loadGameInfo();

    GameInfoS gameInfo = SaveManager.getGameInfo();

    // Counters are restored with dirty cleared, and the accumulator restarts at 0.
    gameStats.dirty = false;
    gameStats.accumulator = 0f;
    gameStats.level = gameInfo.currentLevel;
    gameStats.subTicks = gameInfo.currentLevelSecOffset;
    gameStats.totalTicks = gameInfo.startGameSecOffset;
    gameStats.multiplier = gameInfo.multiNumber;
    gameStats.score = gameInfo.currPoints;
    gameStats.dropCount = gameInfo.currDropNumber;
    gameStats.nextSpecialDrop = gameInfo.specjalItemDropNumber;
    gameStats.maxCombo = gameInfo.maxCombo;
    gameStats.maxMultiplier = gameInfo.maxMulti;
    gameStats.maxMovePoints = gameInfo.maxPointsInOneMove;
    gameStats.blocksDestroyed = gameInfo.blocksDestroyed;
    InGameScreen.setLevelValue(gameInfo.currentLevel);
    InGameScreen.setScoreValue(gameInfo.currPoints);
    InGameScreen.setBestScoreValue(topScore);
    InGameScreen.setMultiplierText(gameInfo.multiNumber);

    // The state is restored as saved, so the machine continues from the saved step.
    state = gameInfo.gameState;
    // An exception inside this block is printed and stops the restore at that point; the stats and
    // state set above stay loaded.
    try {
      GameInfoS.GameMapFieldInfo fieldInfo = null;
      MonsterCell tile;
      for (int i = 0; i < 200; i++) {
        fieldInfo = gameInfo.mapFields[i];
        tile = grid.cells[i];
        // Each cell is reset before its saved values are applied.
        tile.reset();
        tile.matched = fieldInfo.mIsExploding;
        tile.offsetX = fieldInfo.xInd;
        tile.offsetY = fieldInfo.yInd;
        if (fieldInfo.mSpriteType != 0) {
          // A new animation of the saved sprite type comes from the pool and is placed at the
          // cell's pixel position from layoutGrid, with its saved sequence and falling flag.
          tile.anim = AnimationPool.obtain(fieldInfo.mSpriteType);
          tile.anim.setPosition(tile.x, tile.y);
          tile.anim.setSequence(fieldInfo.mCurrentAnimID);
          tile.anim.playing = fieldInfo.mIsFalling;
        }
      }
      pieceQueue.readState(gameInfo);
      if (fallingItems != null) {
        fallingItems.free();
      }
      // The old special items are freed and replaced by the loaded ones, or by a freshly reset set
      // when load returns null.
      fallingItems = com.brinevel.game.GameFallingSpecjalItemsLogic
          .load();
      if (fallingItems == null) {
        fallingItems = new GameFallingSpecjalItemsLogic();
        fallingItems.reset();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Gives each cell its column and row and a pixel centre 38 pixels apart (x + 37x) plus 18 from
   * the grid origin; column 2, row 3 is at originX + 94, originY + 132. Cells are row-major, at
   * index row*cols + col, and a larger row index gives a larger y.
   */
  public void layoutGrid() {
    try {
      int startX = grid.originX;
      int startY = grid.originY;
      int width = grid.cols;
      int height = grid.rows;
      MonsterCell[] tiles = grid.cells;
      MonsterCell cell = null;
      int y = height;

      while (--y >= 0) {
        for (int x = 0; x < width; x++) {
          cell = tiles[y * width + x];
          cell.offsetX = x;
          cell.offsetY = y;
          cell.x = startX + x + (x * 37) + 18;
          cell.y = startY + y + (y * 37) + 18;
        }
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Hides the animation of each matched non-empty cell; states 5 and 8 call it after finding
   * groups.
   */
  public void stopExplosions() {
    MonsterCell[] array;
    int length;
    MonsterCell tile;
    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];
      if (tile.matched && tile.getFrame() != 0) {
        tile.anim.visible = false;
      }
    }
  }

  /**
   * Counts matched cells, empty or not; in states 8 and 9 any positive count triggers the
   * explosion sound and vibration.
   */
  public int countExploding() {
    int num;
    MonsterCell[] array;
    int length;
    MonsterCell tile;
    num = 0;

    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];
      if (tile.matched) {
        num++;
      }
    }

    return num;
  }

  /**
   * True when any matched cell shows frame 19; the result only decides which explosion sound
   * plays.
   */
  public boolean hasBombPiece() {
    MonsterCell[] array;
    int length;
    MonsterCell tile;
    boolean bombStreak = false;

    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];
      if (tile.matched && tile.getFrame() == 19) {
        bombStreak = true;
        break;
      }
    }

    return bombStreak;
  }

  /**
   * Clears done on every non-empty cell once landing animations finish, so the next settleBlocks
   * starts with no landing marks.
   */
  public void clearFallFlags() {
    MonsterCell[] array;
    int length;
    MonsterCell tile;
    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];
      if (tile.getFrame() != 0) {
        tile.anim.done = false;
      }
    }
  }

  /**
   * Marks blocks with a free or falling cell below them as falling, scanning
   * upward from the row above the bottom one. Returns whether any block falls.
   */
  public boolean settleBlocks() {
    MonsterCell tile;
    MonsterCell below;
    int rowIndex;
    int cols = grid.cols;
    int rows = grid.rows;
    MonsterCell[] array = grid.cells;
    int activeCount = 0;
    rowIndex = rows - 1;
    // Scanning upward means a block above one just marked as falling is also marked, so a whole
    // stack above a gap falls together; a gap at row 19 under blocks at rows 18 and 17 marks both.
    while (--rowIndex >= 0) {
      for (int x2 = 0; x2 < cols; x2++) {
        tile = array[rowIndex * cols + x2];
        if (tile.getFrame() == 0) {
          continue;
        }
        // A block already falling stays falling; only resting blocks are checked again.
        if (!tile.isPlaying()) {
          below = array[(rowIndex + 1) * cols + x2];
          tile.anim.playing = below.isPlaying() || below.getFrame() == 0;
        }
        if (tile.isPlaying()) {
          // done records that the block has moved; resetLinks and hasMovingBlocks later use it as
          // the landing mark.
          tile.anim.done = true;
          activeCount += 1;
        }
      }
    }

    return activeCount > 0;
  }

  /**
   * Moves falling blocks down by the timer's whole steps, then offsets them by
   * the remaining fall distance. Returns false once nothing falls anymore.
   */
  public boolean dropColumns() {
    int rowIndex;
    MonsterCell tile;
    MonsterCell below;
    AnimationInstance animInst;
    int cols = grid.cols;
    boolean dropped = false;
    int rows = grid.rows;
    MonsterCell[] cells = grid.cells;
    // Whole rows the fall timer has passed this frame; with 0, only the pixel offset below is
    // updated.
    int total = com.brinevel.game.FallTimer.stepCount;
    if (total > 0) {
      for (int x0 = 0; x0 < total; x0++) {
        rowIndex = rows - 1;
        // The bottom-up scan moves the lower block first, so the block above can then move into
        // the cell it has just left.
        while (--rowIndex >= 0) {
          for (int x1 = 0; x1 < cols; x1++) {
            tile = cells[rowIndex * cols + x1];
            if (tile.isPlaying()) {
              below = cells[(rowIndex + 1) * cols + x1];
              // The flag is cleared before the move, so the moved block rests until settleBlocks
              // checks the cell under its new position.
              tile.anim.playing = false;
              animInst = tile.anim;
              // The source cell gives up its animation, and the target takes it and is placed at
              // the target's own pixel position.
              tile.anim = null;
              below.anim = animInst;
              below.anim.setPosition(below.x, below.y);
            }
          }
        }
        // Once nothing falls, returns false at once, and any remaining steps go unused.
        if (!settleBlocks()) {
          return dropped;
        }
      }
    }

    // Blocks still falling are drawn between rows, offset down by the accumulator; a cell at y 170
    // with accumulator 12.7 is drawn at 182.
    rowIndex = rows;
    while (--rowIndex >= 0) {
      for (int x2 = 0; x2 < cols; x2++) {
        tile = cells[rowIndex * cols + x2];
        if (tile.isPlaying()) {
          tile.anim.setPosition(tile.x,
              (int) ((float) tile.y + com.brinevel.game.FallTimer.accumulator));
        }
      }
    }
    dropped = true;

    return dropped;
  }

  /**
   * Clears the falling flags and, in each column, keeps the landing mark only
   * on the lowest block of every run of landed blocks.
   */
  public void resetLinks() {
    int rowIndex;
    int cols = grid.cols;
    boolean linkActive = false;
    int rows = grid.rows;
    MonsterCell[] tiles = grid.cells;
    MonsterCell current;
    for (int cursorX = 0; cursorX < cols; cursorX++) {
      // Each column is scanned from the largest row index upward, and the run flag restarts for
      // each column.
      rowIndex = rows;
      linkActive = false;
      while (--rowIndex >= 0) {
        current = tiles[rowIndex * cols + cursorX];
        if (current.getFrame() > 0) {
          // Every block stops falling here, because dropColumns has finished.
          current.anim.playing = false;
          if (current.anim.done) {
            if (!linkActive) {
              linkActive = true;
              current.anim.done = true;
            } else {
              // Blocks above the first landed block of a run lose their mark; landed blocks at
              // rows 19, 18 and 17 keep done only on 19, and an empty or unmarked cell starts a
              // new run.
              linkActive = true;
              current.anim.done = false;
            }
          } else {
            linkActive = false;
            current.anim.done = false;
          }
        } else {
          linkActive = false;
        }
      }
    }
  }

  /**
   * Resets every matched cell and returns how many there were, counting empty matched cells too;
   * state 11 scores that count.
   */
  public int explodeMarked() {
    MonsterCell[] array;
    int length;
    MonsterCell tile;
    int count;
    count = 0;
    array = grid.cells;
    length = array.length;
    while (--length >= 0) {
      tile = array[length];
      if (tile.matched) {
        tile.reset();
        count += 1;
      }
    }

    return count;
  }
}
