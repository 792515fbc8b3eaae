/*
 * Gives access to a UsefulNumberProvider's data through the provider stored in onCreate, so
 * onCreate must run before either call. Both calls return nothing, so any results come back
 * through the lists the caller passes in.
 */
package com.tencent.tmsecure.service.manager;

import android.content.Context;

import com.tencent.tmsecure.entity.UsefulNumberEntity;
import com.tencent.tmsecure.service.IManagerFactor;

import java.util.ArrayList;

import unnamed.ManagerComponent;
import unnamed.UsefulNumberProvider;

/**
 * Every call forwards to the UsefulNumberProvider set in onCreate.
 */
public final class UsefulNumberManager extends BaseManager
{
  private UsefulNumberProvider usefulNumberProvider;

  UsefulNumberManager()
  {
  }

  /**
   * Both caller lists are handed to the provider unchanged; because the method is void, callers
   * read any output from them.
   */
  public final void loadNumbersAndNames(ArrayList<String> numbers, ArrayList<String> names)
  {
    this.usefulNumberProvider.loadNumbersAndNames(numbers, names);
  }

  final void onCreate(IManagerFactor paramIManagerFactor, Context paramContext, ManagerComponent paramManagerComponent)
  {
    super.onCreate(paramIManagerFactor, paramContext, paramManagerComponent);
    // The cast relies on ManagerCreator mapping this class to UsefulNumberProvider.
    this.usefulNumberProvider = ((UsefulNumberProvider)paramManagerComponent);
  }

  /**
   * The categories list and the nested groups list go to parseYellowPage as given.
   */
  public final void parseYellowPage(ArrayList<String> categories, ArrayList<ArrayList<UsefulNumberEntity>> groups)
  {
    this.usefulNumberProvider.parseYellowPage(categories, groups);
  }
}
